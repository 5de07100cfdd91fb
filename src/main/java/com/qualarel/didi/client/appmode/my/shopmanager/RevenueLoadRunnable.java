/*
 * Runs the activity's turnover request for its account id, handing the list loader a true flag and
 * the top bar view.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

class RevenueLoadRunnable implements Runnable {
    final StoreRevenueActivity activity;

    RevenueLoadRunnable(StoreRevenueActivity storeRevenueActivity) {
        this.activity = storeRevenueActivity;
    }

    public void run() {
        this.activity.listLoader.loadTurnover(this.activity.accountId, true, this.activity.topBar);
    }
}
