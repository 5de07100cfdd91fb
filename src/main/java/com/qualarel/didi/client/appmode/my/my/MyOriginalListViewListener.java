/*
 * Pull-to-refresh and load-more callbacks that set MyOriginal's shared paging fields, guarded by
 * its loading flag.
 */
package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.views.XListView;

class MyOriginalListViewListener implements XListView.XListViewListener {
    final MyOriginal activity;

    MyOriginalListViewListener(MyOriginal activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (!this.activity.loading) {
            this.activity.loading = true;
            this.activity.listView.setPullLoadEnable(false);
            // Refresh restarts paging at page 1 and turns pull-to-load off.
            this.activity.pageIndex = 1;
        }
    }

    @Override
    public void onLoadMore() {
        if (!this.activity.loading) {
            // Load-more moves to the next page, for example from 2 to 3, and only while nothing is
            // loading.
            this.activity.pageIndex = this.activity.pageIndex + 1;
            this.activity.loading = true;
        }
    }
}
