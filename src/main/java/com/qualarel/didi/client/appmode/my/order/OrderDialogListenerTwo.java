/*
 * RemindDialog listener that calls confirmReceipt on its OrderServeDetail screen when the user
 * confirms; cancelling does nothing and sends no request.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.views.RemindDialog;

class OrderDialogListenerTwo implements RemindDialog.RemindDialogListener {
    final OrderServeDetail orderDetail;

    OrderDialogListenerTwo(final OrderServeDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        orderDetail.confirmReceipt();
    }
}
