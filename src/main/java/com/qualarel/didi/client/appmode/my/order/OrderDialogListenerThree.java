/*
 * RemindDialog listener that, on confirm, requests a refund through its OrderServeDetail screen
 * with the order id and goods id read at that moment; cancelling does nothing.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.views.RemindDialog;

class OrderDialogListenerThree implements RemindDialog.RemindDialogListener {
    final OrderServeDetail orderDetail;

    OrderDialogListenerThree(final OrderServeDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        orderDetail.requestRefund(orderDetail.orderId, orderDetail.goodsId);
    }
}
