/*
 * Callbacks for the receipt prompt: cancel does nothing, and confirm reaches back through the
 * click listener to call confirmReceipt on the order detail activity.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.views.RemindDialog;

class ReceiveConfirmDialogListener implements RemindDialog.RemindDialogListener {
    final ReceiveConfirmClickListener parent;

    ReceiveConfirmDialogListener(ReceiveConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        parent.activity.confirmReceipt();
    }
}
