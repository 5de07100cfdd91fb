/*
 * Handles pull-layout callbacks for the list fragment. Pull-to-refresh does nothing here.
 * Load-more ends one second later through a DelayedRefreshHandler, without fetching any data.
 */
package com.qualarel.didi.client.appmode.index.index;

import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;

class RefreshHandler implements PullToRefreshLayout.OnRefreshListener {
    final DynamicListFragment owner;

    RefreshHandler(DynamicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Ends load-more 1000 ms after the gesture, on the looper of the thread that calls this.
        new DelayedRefreshHandler(this, pullToRefreshLayout).sendEmptyMessageDelayed(0, 1000L);
    }
}
