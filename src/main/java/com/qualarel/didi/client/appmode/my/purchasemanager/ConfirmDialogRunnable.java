/*
 * Shows a one-button dialog with no title and the given message, and confirming it runs
 * ConfirmDialogCallback, which ends the screen with RESULT_OK. As a Runnable it can be handed to
 * runOnUiThread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.views.RemindOneDialog;

class ConfirmDialogRunnable implements Runnable {
    final PayOrderCallback owner;
    final String message;

    ConfirmDialogRunnable(PayOrderCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        RemindOneDialog dialog = new RemindOneDialog(owner.activity, "",
                message, "确定", new ConfirmDialogCallback(this));
        dialog.show();
    }
}
