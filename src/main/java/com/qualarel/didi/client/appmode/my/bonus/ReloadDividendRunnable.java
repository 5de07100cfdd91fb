/*
 * When run, calls MyDividendNum.loadDividends, which requests whatever page the activity's page
 * field currently holds.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class ReloadDividendRunnable implements Runnable {
    final MyDividendNum activity;

    ReloadDividendRunnable(MyDividendNum activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadDividends();
    }
}
