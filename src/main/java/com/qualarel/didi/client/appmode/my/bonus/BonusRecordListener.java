/*
 * Pull-to-refresh and load-more hooks for the BonusRecord list; the refreshing flag, cleared by
 * BonusRecordHandler, drops gestures that arrive while a request is in flight.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.common.views.XListView;

class BonusRecordListener implements XListView.XListViewListener {

    final BonusRecord record;

    BonusRecordListener(BonusRecord record) {
        this.record = record;
    }

    @Override
    public void onRefresh() {
        if (!record.refreshing) {
            record.refreshing = true;
            record.page = 1;
            // Load-more stays off until the handler sees whether the first page is full.
            record.listView.setPullLoadEnable(false);
            record.loadData(false);
        }
    }

    @Override
    public void onLoadMore() {
        if (!record.refreshing) {
            record.refreshing = true;
            record.page++;
            record.loadData(false);
        }
    }
}
