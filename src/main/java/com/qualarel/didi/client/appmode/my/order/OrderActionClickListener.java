/*
 * Click handler that only asks an OrderServeDetail screen to show its return dialog; no request is
 * sent from here.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class OrderActionClickListener implements View.OnClickListener {
    final OrderServeDetail orderDetail;

    OrderActionClickListener(final OrderServeDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onClick(final View view) {
        orderDetail.showReturnDialog();
    }
}
