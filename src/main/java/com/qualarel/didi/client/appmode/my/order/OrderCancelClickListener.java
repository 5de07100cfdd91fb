/*
 * Click handler that opens the close dialog of an OrderServeDetail screen for the order id the
 * screen holds at click time.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class OrderCancelClickListener implements View.OnClickListener {
    final OrderServeDetail orderDetail;

    OrderCancelClickListener(final OrderServeDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onClick(final View view) {
        orderDetail.showCloseDialog(orderDetail.orderId);
    }
}
