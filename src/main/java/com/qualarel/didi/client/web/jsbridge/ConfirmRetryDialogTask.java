/*
 * Shows a message dialog on the UI thread, with no and yes buttons built from string resources.
 * The JSON it carries from onJsLoad goes to ConfirmRetryListener, which reads it only if the user
 * confirms.
 */
package com.qualarel.didi.client.web.jsbridge;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.DialogFactory;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class ConfirmRetryDialogTask implements Runnable {
    final WebJsInterface owner;
    final JsonWrapper json;

    ConfirmRetryDialogTask(WebJsInterface owner, JsonWrapper json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        DialogFactory.createMessageDialog(owner.context, owner.context.getString(R.string.weizhangchaxun), owner.context.getString(R.string.no), owner.context.getString(R.string.yes), new ConfirmRetryListener(this)).show();
    }
}
