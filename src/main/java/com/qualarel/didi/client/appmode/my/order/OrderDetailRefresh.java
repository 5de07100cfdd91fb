package com.qualarel.didi.client.appmode.my.order;

/**
 * Reloads the order detail when run and holds no other state.
 */
class OrderDetailRefresh implements Runnable {
    final OrderServeDetail orderDetail;

    OrderDetailRefresh(final OrderServeDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void run() {
        orderDetail.refreshDetail();
    }
}
