/*
 * Turns pull-to-refresh and load-more gestures into page changes on BuyingCenterActivity, using
 * isRefreshing to ignore gestures while a load is in flight; RefreshDoneTask clears that flag.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.views.XListView;

class BuyingCenterRefreshListener implements XListView.XListViewListener {

    final BuyingCenterActivity activity;

    BuyingCenterRefreshListener(BuyingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (!activity.isRefreshing) {
            activity.isRefreshing = true;
            activity.page = 1;
            activity.loadData(false, null);
        }
    }

    @Override
    public void onLoadMore() {
        if (!activity.isRefreshing) {
            activity.isRefreshing = true;
            // If this page fails to load, RefreshDoneTask rolls the number back.
            activity.page++;
            activity.loadData(false, null);
        }
    }
}
