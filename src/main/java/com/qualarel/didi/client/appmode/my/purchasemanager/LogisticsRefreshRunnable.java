/*
 * Runnable wrapper that starts a new logistics load on whatever thread runs it.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

class LogisticsRefreshRunnable implements Runnable {

    final MyLogistics logistics;

    LogisticsRefreshRunnable(MyLogistics logistics) {

        this.logistics = logistics;
    }

    @Override
    public void run() {

        logistics.loadLogistics();
    }
}
