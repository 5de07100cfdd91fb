/*
 * Click handler that opens the delete dialog of an OrderServeDetail screen for the order id it
 * holds at click time.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class OrderRefundClickListener implements View.OnClickListener {
    final OrderServeDetail orderDetail;

    OrderRefundClickListener(final OrderServeDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onClick(final View view) {
        // accessor for a private method of OrderServeDetail
        orderDetail.showDeleteDialog(orderDetail.orderId);
    }
}
