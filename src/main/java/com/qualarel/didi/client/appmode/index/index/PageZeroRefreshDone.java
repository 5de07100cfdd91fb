/*
 * Completion callback for a pull-to-refresh of pager page 0: when the headline fragment's refresh
 * reports done, it closes the refresh header by calling refreshComplete(0).
 */
package com.qualarel.didi.client.appmode.index.index;

import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;

class PageZeroRefreshDone implements HomePageActivity.RefreshCallback {
    final HomeRefreshListener parent;
    final PullToRefreshLayout layout;

    PageZeroRefreshDone(HomeRefreshListener parent, PullToRefreshLayout layout){
        this.parent = parent;
        this.layout = layout;
    }

    @Override
    public void onComplete() {
        layout.refreshComplete(0);
    }
}
