/*
 * Pull-to-refresh listener for the brand list: pull-down does nothing, while load-more requests
 * the next page and passes a RefreshCompleteCallback that closes the footer.
 */
package com.qualarel.didi.client.appmode.index.index;

import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;

class TuijianRefreshListener implements PullToRefreshLayout.OnRefreshListener{
    final TuijianFragment fragment;

    TuijianRefreshListener(TuijianFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Raised before the request, e.g. from 1 to 2; BrandListCallback lowers it again on
        // DISCONNECT.
        fragment.page += 1;
        RefreshCompleteCallback callback = new RefreshCompleteCallback(this,pullToRefreshLayout);
        fragment.loadData(callback);
    }


}
