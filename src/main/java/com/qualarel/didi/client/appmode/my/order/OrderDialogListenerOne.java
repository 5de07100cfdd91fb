/*
 * RemindDialog listener that calls confirmConsume on its OrderServeDetail screen when the user
 * confirms; cancelling does nothing and sends no request.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.views.RemindDialog;

class OrderDialogListenerOne implements RemindDialog.RemindDialogListener {
    final OrderServeDetail orderDetail;

    OrderDialogListenerOne(final OrderServeDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public      void onCancel() {

    }

    @Override
    public void onConfirm() {
        orderDetail.confirmConsume();
    }
}
