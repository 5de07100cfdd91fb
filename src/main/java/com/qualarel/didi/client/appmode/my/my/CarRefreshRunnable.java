/*
 * Runnable that calls loadCars(true) on the held activity, so the load can be posted to run later.
 */
package com.qualarel.didi.client.appmode.my.my;

class CarRefreshRunnable implements Runnable {
    final PersonalCarManagement activity;

    CarRefreshRunnable(PersonalCarManagement act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.loadCars(true);
    }
}
