/*
 * Fires when the welcome screen's 3-second wait runs out, cancels the splash request if it has not
 * finished, and then lets loadSplashImage choose and show the splash image.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.os.AsyncTask;

/**
 * Timeout runnable
 */
class WelcomeTimeoutRunnable implements Runnable {
    final Welcome welcome;

    WelcomeTimeoutRunnable(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void run() {
        if (welcome.splashTask != null && welcome.splashTask.getStatus() != AsyncTask.Status.FINISHED) {
            welcome.splashTask.cancel(true);
        }
        //定时任务，超时执行
        welcome.loadSplashImage();
    }
}
