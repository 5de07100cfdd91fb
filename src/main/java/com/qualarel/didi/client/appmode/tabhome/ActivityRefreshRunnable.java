/*
 * Wraps a call to the held tab activity's refreshMsgCount so the refresh can be posted or
 * scheduled as a Runnable.
 */
package com.qualarel.didi.client.appmode.tabhome;

/**
 * Refresh messages count
 */
class ActivityRefreshRunnable implements Runnable {
    final BaseTabActivity activity;

    ActivityRefreshRunnable(BaseTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshMsgCount();
    }
}
