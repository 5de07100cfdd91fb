/*
 * Ends a pull-to-refresh by calling refreshComplete(0) on the layout once the gift list load
 * reports it is done.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;

class GiftRefreshCallback implements SendGiftActivity.DoneCallback {

    final GiftPullRefreshListener listener;
    final PullToRefreshLayout layout;

    GiftRefreshCallback(GiftPullRefreshListener listener, PullToRefreshLayout layout) {
        this.listener = listener;
        this.layout = layout;
    }

    @Override
    public void onDone() {
        layout.refreshComplete(0);
    }

}
