/*
 * Ends the pull layout's load-more state one message after it is posted. RefreshHandler creates
 * one per load-more gesture and sends it with a delay.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;

class DelayedRefreshHandler extends Handler {
    final RefreshHandler parent;
    final PullToRefreshLayout layout;

    DelayedRefreshHandler(RefreshHandler parent, PullToRefreshLayout layout) {
        this.parent = parent;
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message ends load-more with 0, whatever its what value; the handler runs on the
        // looper of the thread that built it.
        this.layout.loadMoreComplete(0);
    }
}
