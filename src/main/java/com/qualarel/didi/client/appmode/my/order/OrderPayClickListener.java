/*
 * Click handler that calls cancelRefund on an OrderServeDetail screen with the order id and goods
 * id it holds at click time.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class OrderPayClickListener implements View.OnClickListener {
    final OrderServeDetail orderDetail;

    OrderPayClickListener(final OrderServeDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onClick(final View view) {
        orderDetail.cancelRefund(orderDetail.orderId, orderDetail.goodsId);
    }
}
