/*
 * Shows the server's "info" text with a re-enter button and a forgot-password button, both handled
 * by RetryPasswordCallback. As a Runnable it can be posted to the UI thread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.RemindDialog;

class RetryPasswordDialogRunnable implements Runnable {
    final PayOrderCallback owner;
    final JsonWrapper json;

    RetryPasswordDialogRunnable(PayOrderCallback owner, JsonWrapper json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        RemindDialog remindDialog = new RemindDialog(owner.activity, json.getString("info"),
                "重新输入", "忘记密码", new RetryPasswordCallback(this));
        remindDialog.show();
    }
}
