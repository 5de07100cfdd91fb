/*
 * Opens OrderServeChakanComment for the order of an OrderServeDetail screen, passing its order id,
 * its goods price under the key totlePrice, and a logistic flag.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.view.View;

class OrderCommentClickListener implements View.OnClickListener {
    final OrderServeDetail orderDetail;

    OrderCommentClickListener(final OrderServeDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onClick(final View view) {
        Intent intent = new Intent(orderDetail, OrderServeChakanComment.class);
        intent.putExtra("order_id", orderDetail.orderId);
        intent.putExtra("totlePrice", orderDetail.goodsPrice);
        // The flag is true only for order type "4".
        intent.putExtra("is_logistic", orderDetail.serveDetail.getOrder_type().equals("4"));
        orderDetail.startActivity(intent);
    }
}
