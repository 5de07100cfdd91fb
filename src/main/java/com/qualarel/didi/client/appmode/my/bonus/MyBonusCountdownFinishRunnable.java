/*
 * Calls loadData on the MyBonus that owns the given CountdownThread, refreshing the bonus state.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class MyBonusCountdownFinishRunnable implements Runnable {

    final MyBonus.CountdownThread timer;

    MyBonusCountdownFinishRunnable(MyBonus.CountdownThread timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.bonus.loadData();
    }
}
