/*
 * Refresh and load-more handlers for the dividend list. The shared loading flag drops any gesture
 * made while a request is in flight. DividendHandler or DividendResponseCallback clears that flag
 * again.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.common.views.XListView;

class DividendListListener implements XListView.XListViewListener {
    final MyDividendNum activity;

    DividendListListener(MyDividendNum activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (!activity.loading) {
            activity.loading = true;
            activity.page = 1;
            activity.loadDividends();
        }
    }

    @Override
    public void onLoadMore() {
        if (!activity.loading) {
            activity.loading = true;
            // The page number is raised before the request is sent; DividendResponseCallback
            // lowers it again if the load fails.
            activity.page++;
            activity.loadDividends();
        }
    }
}
