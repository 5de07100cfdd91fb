/*
 * Runs on the UI thread for MyBonusDelayThread: starts the rotation animation and blocks clicks on
 * singleContainer.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class MyBonusDelayRunnable implements Runnable {

    final MyBonusDelayThread thread;

    MyBonusDelayRunnable(MyBonusDelayThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.bonus.startRotateAnimation();
        thread.bonus.singleContainer.setClickable(false);
    }
}
