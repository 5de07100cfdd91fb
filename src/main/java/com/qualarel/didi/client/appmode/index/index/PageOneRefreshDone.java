/*
 * Completion callback for a pull-to-refresh of pager page 1: once the first-release fragment has
 * reloaded, it closes the refresh header with refreshComplete(0).
 */
package com.qualarel.didi.client.appmode.index.index;

import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;

class PageOneRefreshDone implements HomePageActivity.RefreshCallback {
    final HomeRefreshListener parent;
    final PullToRefreshLayout layout;

    PageOneRefreshDone(HomeRefreshListener parent, PullToRefreshLayout layout){
        this.parent = parent;
        this.layout = layout;
    }

    @Override
    public void onComplete() {
        layout.refreshComplete(0);
    }
}
