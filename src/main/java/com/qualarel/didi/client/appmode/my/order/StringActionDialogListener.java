/*
 * RemindDialog listener that, on confirm, passes the string given at construction to closeOrder on
 * its OrderServeDetail screen; cancelling does nothing.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.views.RemindDialog;

class StringActionDialogListener implements RemindDialog.RemindDialogListener {
    final OrderServeDetail orderDetail;
    /**
     * Fixed at construction, not read from the screen at confirm time.
     */
    final String payload;

    StringActionDialogListener(final OrderServeDetail orderDetail, final String payload) {
        this.orderDetail = orderDetail;
        this.payload = payload;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        orderDetail.closeOrder(payload);
    }
}
