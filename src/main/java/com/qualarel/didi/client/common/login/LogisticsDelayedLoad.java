package com.qualarel.didi.client.common.login;

import android.widget.LinearLayout;

/**
 * Runs after layout: keeps the scroll view's height as the baseline for LogisticsHandler and gives
 * the login frame that height.
 */
class LogisticsDelayedLoad implements Runnable {
    final PwdLogin activity;

    LogisticsDelayedLoad(PwdLogin activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        activity.scrollOffset = activity.scrollView.getHeight();
        activity.loginFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, activity.scrollView.getHeight()));
    }
}
