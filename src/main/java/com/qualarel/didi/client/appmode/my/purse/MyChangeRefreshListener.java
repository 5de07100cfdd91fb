/*
 * Pull-to-refresh and load-more callbacks for the change record list; each starts a load only
 * while isLoading is false, and sets the flag before calling loadData with both flags false.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;

class MyChangeRefreshListener implements XListView.XListViewListener {

	final PersonMyChange activity;

	MyChangeRefreshListener(final PersonMyChange activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		DebugLog.logDebug("PersonMyChange", "onRefresh is run");
		// A refresh is skipped while a load is running, so the list is not reset under it.
		if (activity.isLoading) {
			return;
		}
		// Going back to "0" drops the paging cursor, so the reply is treated as the first page
		// again.
		activity.lastId = "0";
		activity.dataList = new ArrayList<>();
		activity.adapter = new PersonPurseRecordAdapter(activity,
				activity.dataList, 2);
		activity.listView.setAdapter(activity.adapter);
		DebugLog.logDebug("PersonMyChange", "onRefresh getData");
		activity.isLoading = true;
		activity.loadData(false, false);
	}

	@Override
	public void onLoadMore() {
		DebugLog.logDebug("PersonMyChange", "onLoadMore is run");
		// Unlike onRefresh, lastId and the list are kept, so the request continues after the last
		// entry already shown.
		if (!activity.isLoading) {
			activity.isLoading = true;
			activity.loadData(false, false);
		}
	}
}
