/*
 * When run, asks dataLoader for the inactive list at BonusNotActivate's current page, passing
 * topBar and true.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class RefreshNotActivateRunnable implements Runnable {
    final BonusNotActivate activity;

    RefreshNotActivateRunnable(BonusNotActivate activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dataLoader.loadInactiveRedpacketList(activity.page, activity.topBar, true);
    }
}
