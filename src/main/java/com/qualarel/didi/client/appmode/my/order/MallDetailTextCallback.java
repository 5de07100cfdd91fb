package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.views.RemindDialog;

/**
 * Cancel-order dialog; on confirm, the captured text goes to cancelOrder.
 */
class MallDetailTextCallback implements RemindDialog.RemindDialogListener {

    final OrderMallDetailActivity activity;
    final String text;

    MallDetailTextCallback(OrderMallDetailActivity activity, String s) {
        this.activity = activity;
        this.text = s;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        activity.cancelOrder(text);
    }
}
