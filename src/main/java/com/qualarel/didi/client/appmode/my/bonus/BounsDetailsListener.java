/*
 * Drives paging for the BounsDetails list. Refresh clears dataList and restarts at page 1, and
 * load-more increments page. Both pick a loader by whether bonusId is set, and the loading flag
 * blocks overlapping requests.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.XListView;

class BounsDetailsListener implements XListView.XListViewListener {

    final BounsDetails details;

    BounsDetailsListener(BounsDetails details) {
        this.details = details;
    }

    @Override
    public void onRefresh() {
        if (!details.loading) {
            details.loading = true;
            details.dataList.clear();
            Logger.logDebug("jl", "onRefresh: ");
            details.listView.setPullLoadEnable(false);
            details.page = 1;
            // A non-empty bonusId loads that bonus's details; null or empty falls back to loading
            // by type.
            if (details.bonusId != null && !details.bonusId.equals(""))
                details.loadDetails(null);
            else
                details.loadByType(null);
        }
    }

    @Override
    public void onLoadMore() {
        if (!details.loading) {
            details.loading = true;
            details.page++;
            if (details.bonusId != null && !details.bonusId.equals(""))
                details.loadDetails(null);
            else
                details.loadByType(null);
        }
    }
}
