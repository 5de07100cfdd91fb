/*
 * When run, makes the countdown's outer MyBountNew reload the bonus status by calling
 * loadBonusStatus with null.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class ReloadRunnable implements Runnable {
    final MyBountNew.CountDownThread timer;

    ReloadRunnable(MyBountNew.CountDownThread timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.outer.loadBonusStatus(null);
    }
}
