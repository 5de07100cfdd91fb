/*
 * Completion callback for a brand-list load-more: it closes the layout's load-more footer with
 * loadMoreComplete(0), then smooth-scrolls the fragment's list 180 pixels downward.
 */
package com.qualarel.didi.client.appmode.index.index;

import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;

class RefreshCompleteCallback implements HomePageActivity.RefreshCallback{
    final TuijianRefreshListener parent;
    final PullToRefreshLayout layout;

    RefreshCompleteCallback(TuijianRefreshListener parent,PullToRefreshLayout layout){
        this.parent = parent;
        this.layout = layout;
    }

    @Override
    public void onComplete() {
        layout.loadMoreComplete(0);
        parent.fragment.recyclerView.smoothScrollBy(0, 180);
    }
}
