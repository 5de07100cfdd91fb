/*
 * Runnable that reloads an OrderServeDetail screen's detail for the logged-in user's id and the
 * order id read when it runs.
 */
package com.qualarel.didi.client.appmode.my.order;

class OrderDetailRefresh implements Runnable {
    final OrderServeDetail orderDetail;

    OrderDetailRefresh(final OrderServeDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void run() {
        orderDetail.loadServeDetail(com.qualarel.didi.client.ClientApplication.getInstance().getLoginInfo().getUserId(), orderDetail.orderId);
    }
}
