/*
 * Shows, on the UI thread, a reminder dialog carrying the server's failure text with a cancel and
 * a help button; confirming dials customer service through ContactServiceDialogListener.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.views.RemindDialog;

class ShowContactServiceDialogTask implements Runnable {
    final VerifySecurityCallback parent;
    final String message;

    ShowContactServiceDialogTask(VerifySecurityCallback parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        new RemindDialog(parent.activity, message, "取消", "求助客服", new ContactServiceDialogListener(this)).show();
    }
}
