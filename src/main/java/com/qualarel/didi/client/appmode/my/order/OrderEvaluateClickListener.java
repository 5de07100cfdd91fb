/*
 * Opens OrderServeEvaluate for an OrderServeDetail screen's order, passing its order id and a
 * logistic flag that is true only for order type "4".
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.view.View;

class OrderEvaluateClickListener implements View.OnClickListener {
    final OrderServeDetail orderDetail;

    OrderEvaluateClickListener(final OrderServeDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onClick(final View view) {
        Intent intent = new Intent(orderDetail.getApplicationContext(), OrderServeEvaluate.class);
        intent.putExtra("order_id", orderDetail.orderId);
        intent.putExtra("is_logistic", orderDetail.serveDetail.getOrder_type().equals("4"));
        // Request code 200 lets the detail screen tell this result apart in onActivityResult.
        orderDetail.startActivityForResult(intent, 200);
    }
}
