/*
 * Carries a parsed ShopSummaryBean onto the UI thread and hands it to the statistics activity's
 * showStatistics. StatisticsResponseListener creates it for an OK status.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.appmode.my._beans.ShopSummaryBean;

class StatisticsUpdater implements Runnable {
    final StatisticsResponseListener parent;
    final ShopSummaryBean result;

    StatisticsUpdater(StatisticsResponseListener statisticsResponseListener, ShopSummaryBean shopSummaryBean) {
        this.parent = statisticsResponseListener;
        this.result = shopSummaryBean;
    }

    public void run() {
        this.parent.activity.showStatistics(this.result);
    }
}
