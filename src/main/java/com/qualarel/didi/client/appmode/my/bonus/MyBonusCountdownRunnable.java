/*
 * Renders the CountdownThread's remainingSeconds as zero-padded hours, minutes and seconds in the
 * three MyBonus text views.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class MyBonusCountdownRunnable implements Runnable {

    final MyBonus.CountdownThread timer;

    MyBonusCountdownRunnable(MyBonus.CountdownThread timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        // The cast applies before the division. For 3725 seconds: hour 1, minute 62 % 60 = 2,
        // second 5, shown as 01, 02 and 05.
        int hour = (int) timer.remainingSeconds / 60 / 60;
        int minute = (int) timer.remainingSeconds / 60 % 60;
        int second = (int) timer.remainingSeconds % 60 % 60;

        timer.bonus.hourText.setText("" + (hour < 10 ? "0" + hour : hour));
        timer.bonus.minuteText.setText("" + (minute < 10 ? "0" + minute : minute));
        timer.bonus.secondText.setText("" + (second < 10 ? "0" + second : second));
    }
}
