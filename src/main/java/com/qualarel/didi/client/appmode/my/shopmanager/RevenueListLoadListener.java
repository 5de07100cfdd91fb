/*
 * Maps the revenue list's pull gestures to loads. Refresh resets page to 1 and calls both
 * loadRecords and loadList; load-more only advances the page and calls loadRecords.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.views.XListView;

class RevenueListLoadListener implements XListView.XListViewListener {
    final StoreRevenueActivity activity;

    RevenueListLoadListener(StoreRevenueActivity storeRevenueActivity) {
        this.activity = storeRevenueActivity;
    }

    @Override
    public void onRefresh() {
        // The page must be reset before loadRecords, so that RevenueListUpdater sees page 1 and
        // clears the old rows.
        this.activity.page = 1;
        this.activity.loadRecords();
        this.activity.loadList(null);
    }

    @Override
    public void onLoadMore() {
        StoreRevenueActivity storeRevenueActivity = this.activity;
        // If this load fails, RevenueListStopRefresh rolls this increment back.
        storeRevenueActivity.page++;
        this.activity.loadRecords();
    }
}
