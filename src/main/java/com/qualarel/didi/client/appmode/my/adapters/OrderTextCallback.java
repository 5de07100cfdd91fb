package com.qualarel.didi.client.appmode.my.adapters;

import com.qualarel.didi.client.common.views.RemindDialog;

// Dialog listener that passes the captured text to the owner's confirmReceipt() on confirm.
class OrderTextCallback implements RemindDialog.RemindDialogListener {
    final ServeAdapter owner;
    final String text;

    OrderTextCallback(ServeAdapter owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // The captured text is passed unchanged. Declining sends nothing because onCancel is
        // empty.
        owner.confirmReceipt(text);
    }
}
