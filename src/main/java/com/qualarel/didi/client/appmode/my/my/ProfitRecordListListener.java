/*
 * Turns pull-to-refresh and load-more on the record list into record loads. Each is guarded by
 * isLoading, so a second gesture during a load is ignored until ProfitRecordHandler clears the
 * flag. Refresh also resets pageNo to "0", which makes the handler replace the list, and it
 * disables load-more until the result arrives.
 */
package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.views.XListView;

class ProfitRecordListListener implements XListView.XListViewListener {
    final PersonalProfitRecord record;

    ProfitRecordListListener(PersonalProfitRecord record) {
        this.record = record;
    }

    @Override
    public void onRefresh() {
        if (!this.record.isLoading) {
            this.record.isLoading = true;
            this.record.listView.setPullLoadEnable(false);
            this.record.pageNo = "0";
            this.record.loadRecords(false);
        }
    }

    @Override
    public void onLoadMore() {
        if (!this.record.isLoading) {
            this.record.isLoading = true;
            this.record.loadRecords(false);
        }
    }
}
