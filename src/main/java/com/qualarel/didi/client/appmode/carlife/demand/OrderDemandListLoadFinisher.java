/*
 * Runnable that ends the demand list's refresh state on the UI thread once a list reply has been
 * handled.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

class OrderDemandListLoadFinisher implements Runnable {
    final OrderDemandListCallback callback;

    OrderDemandListLoadFinisher(OrderDemandListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.demand.finishRefresh();
    }
}
