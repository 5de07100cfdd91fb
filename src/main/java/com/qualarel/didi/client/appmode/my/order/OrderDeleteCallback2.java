/*
 * Dialog listener that deletes the order whose id it was built with once the user confirms; the
 * cancel button leaves everything unchanged.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.views.RemindDialog;

class OrderDeleteCallback2 implements RemindDialog.RemindDialogListener {

    final OrderMallDetailActivity activity;
    final String orderId;

    OrderDeleteCallback2(OrderMallDetailActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        activity.deleteOrder(orderId);
    }
}
