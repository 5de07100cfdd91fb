/*
 * Bridges the RemindDialog's buttons back to the order list: confirming calls requestPayment on
 * the adapter with the item captured by the click listener, and cancelling does nothing.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import com.qualarel.didi.client.common.views.RemindDialog;

class ConfirmReceptionDialogListener implements RemindDialog.RemindDialogListener {
    final ConfirmReceptionClickListener parent;

    ConfirmReceptionDialogListener(ConfirmReceptionClickListener confirmReceptionClickListener) {
        parent = confirmReceptionClickListener;
    }

    @Override
    public void onConfirm() {
        parent.adapter.requestPayment(parent.item);
    }

    @Override
    public void onCancel() {

    }
}
