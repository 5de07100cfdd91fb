/*
 * Starts the rotation on the UI thread and waits one second off the UI thread. It then calls
 * loadRecord from this background thread.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class MyBonusDelayThread extends Thread {

    final MyBonus bonus;

    MyBonusDelayThread(MyBonus bonus) {
        this.bonus = bonus;
    }

    @Override
    public void run() {
        super.run();
        try {
            bonus.runOnUiThread(new MyBonusDelayRunnable(this));
            sleep(1000);
            // Skipped if the sleep is interrupted.
            bonus.loadRecord();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
