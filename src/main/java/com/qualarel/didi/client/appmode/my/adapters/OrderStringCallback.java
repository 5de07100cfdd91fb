package com.qualarel.didi.client.appmode.my.adapters;

import com.qualarel.didi.client.common.views.RemindDialog;

// Dialog listener that runs the owner's cancel-order request for the captured order id on confirm.
class OrderStringCallback implements RemindDialog.RemindDialogListener {
    /**
     * Read only in onConfirm, which cancels the order whose id was captured when the dialog was
     * built.
     */
    final ServeAdapter owner;
    final String orderId;

    OrderStringCallback(ServeAdapter owner, String orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // onCancel is empty, so declining the dialog sends no request.
        owner.closeDemand(orderId);
    }
}
