/*
 * Pull callbacks for the freight list in SetFreightActivity. Both request data through
 * getDataList(null) and set the activity's isRefreshing flag, so no second request starts while
 * that flag is true.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.XListView;

class SetFreightRefreshListener implements XListView.XListViewListener {

    final SetFreightActivity activity;

    SetFreightRefreshListener(SetFreightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (!activity.isRefreshing) {
            activity.isRefreshing = true;
            // Only refresh turns load-more off; this class never clears isRefreshing, so the
            // activity must reset it for later pulls to work.
            activity.freightList.setPullLoadEnable(false);
            activity.getDataList(null);
        }
    }

    @Override
    public void onLoadMore() {
        Logger.logDebug(activity.logTag, "onLoadMore is run");
        if (!activity.isRefreshing) {
            activity.isRefreshing = true;
            activity.getDataList(null);
        }
    }

}
