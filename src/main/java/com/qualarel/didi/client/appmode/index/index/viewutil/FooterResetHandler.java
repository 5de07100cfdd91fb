/*
 * Handles any message by moving the pull-to-refresh layout to state 5 and restarting its timer;
 * the message contents are ignored.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.os.Handler;
import android.os.Message;

class FooterResetHandler extends Handler {
    final PullToRefreshLayout layout;

    FooterResetHandler(PullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        layout.changeState(5);
        layout.startTimer();
    }
}
