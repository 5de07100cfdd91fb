/*
 * Runnable posted by ConfirmConsumeCallback that reloads its OrderServeDetail for the logged-in
 * user's id and the order id read at run time.
 */
package com.qualarel.didi.client.appmode.my.order;

class ConfirmConsumeRefresh implements Runnable {
    final ConfirmConsumeCallback callback;

    ConfirmConsumeRefresh(final ConfirmConsumeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        callback.orderDetail.loadServeDetail(com.qualarel.didi.client.ClientApplication.getInstance().getLoginInfo().getUserId(), callback.orderDetail.orderId);
    }
}
