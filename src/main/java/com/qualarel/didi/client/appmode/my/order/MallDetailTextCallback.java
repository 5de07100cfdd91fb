/*
 * Dialog listener that cancels the order with the text it was built with once the user confirms;
 * cancelling the dialog changes nothing.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.views.RemindDialog;

class MallDetailTextCallback implements RemindDialog.RemindDialogListener {

    final OrderMallDetailActivity activity;
    final String text;

    MallDetailTextCallback(OrderMallDetailActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        activity.cancelOrder(text);
    }
}
