/*
 * Drives pull-to-refresh and load-more for the demand list. While the screen's loading flag is
 * set, both are skipped, so a second request does not start over a running one.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.appmode.carlife._beans.DemandBean;
import com.qualarel.didi.client.appmode.carlife.adapter.DemandListAdapter;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;

class OrderDemandRefreshListener implements XListView.XListViewListener {
    final OrderDemand demand;

    OrderDemandRefreshListener(OrderDemand demand) {
        this.demand = demand;
    }

    @Override
    public void onRefresh() {
        DebugLog.logDebug("OrderDiDiFragmentAll", "onRefresh is run");
        if (!demand.loading) {
            DebugLog.logDebug("OrderDiDiFragmentAll", "onRefresh getData");
            demand.loading = true;
            demand.listView.setPullLoadEnable(false);
            // A refresh swaps in a new list and adapter and resets startId to "0". The old rows
            // disappear at once, and the next reply replaces the list instead of appending to it.
            demand.demands = new ArrayList<DemandBean>();
            demand.adapter = new DemandListAdapter(demand, demand.demands, demand.extras);
            demand.listView.setAdapter(demand.adapter);
            demand.startId = "0";
            demand.getRequest(null);
        }
    }

    @Override
    public void onLoadMore() {
        DebugLog.logDebug("OrderDiDiFragmentAll", "onLoadMore is run");

        // Load-more keeps the current startId, so the request continues from the last bean the
        // updater recorded.
        if (!demand.loading) {
            demand.loading = true;
            demand.getRequest(null);
        }
    }
}
