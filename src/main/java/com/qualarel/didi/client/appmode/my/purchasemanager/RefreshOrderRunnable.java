/*
 * Runs showPayInfo once PayActivityResponseListener has filled the order model.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

class RefreshOrderRunnable implements Runnable {
    final PayActivityResponseListener parent;

    RefreshOrderRunnable(PayActivityResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.showPayInfo();
    }
}
