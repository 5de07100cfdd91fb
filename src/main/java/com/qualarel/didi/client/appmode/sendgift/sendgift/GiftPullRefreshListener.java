/*
 * On pull-to-refresh, reloads the gift list and passes a callback that tells the layout the
 * refresh is finished. Pulling up to load more does nothing.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;

class GiftPullRefreshListener implements PullToRefreshLayout.OnRefreshListener {

    final SendGiftActivity activity;

    GiftPullRefreshListener(SendGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout layout) {
        activity.loadGifts(new GiftRefreshCallback(this, layout));
    }

    @Override
    public void onLoadMore(PullToRefreshLayout layout) {
    }
}
