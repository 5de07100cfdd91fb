/*
 * Splits the countdown's remainingMillis into hours, minutes, seconds and hundredths of a second.
 * Each part is written into one of the outer MyBountNew's four text views, padded to two digits.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class CountdownTickRunnable implements Runnable {
    final MyBountNew.CountDownThread timer;

    CountdownTickRunnable(MyBountNew.CountDownThread timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        int hour = (int) timer.remainingMillis / 1000 / 60 / 60;
        int minute = (int) timer.remainingMillis / 1000 / 60 % 60;
        int second = (int) timer.remainingMillis / 1000 % 60 % 60;
        // For example, 3723450 ms gives 01, 02, 03 and 45. Hours of 100 or more print without
        // padding as three or more digits.
        int millisecond = (int) timer.remainingMillis / 10 % 100;

        timer.outer.hourText.setText("" + (hour < 10 ? "0" + hour : hour));
        timer.outer.minuteText.setText("" + (minute < 10 ? "0" + minute : minute));
        timer.outer.secondText.setText("" + (second < 10 ? "0" + second : second));
        timer.outer.millisText.setText("" + (millisecond < 10 ? "0" + millisecond : millisecond));
    }
}
