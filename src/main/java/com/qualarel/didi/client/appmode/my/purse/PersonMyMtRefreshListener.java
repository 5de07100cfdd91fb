/*
 * Pull-to-refresh and load-more callbacks for the PersonMyMt record list; each starts a load only
 * while isLoading is false, and sets the flag before calling loadData with both flags false.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;

class PersonMyMtRefreshListener implements XListView.XListViewListener {

	final PersonMyMt activity;

	PersonMyMtRefreshListener(final PersonMyMt activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		DebugLog.logDebug("PersonMyMt", "onRefresh is run");
		// A refresh is skipped while a load is running, so the list is not reset under it.
		if (activity.isLoading) {
			return;
		}
		// Going back to "0" drops the paging cursor, so the reply is treated as the first page
		// again.
		activity.lastId = "0";
		activity.dataList = new ArrayList<>();
		activity.adapter = new PersonPurseRecordAdapter(activity,
				activity.dataList, 1);
		activity.listView.setAdapter(activity.adapter);
		DebugLog.logDebug("PersonMyMt", "onRefresh getData");
		activity.isLoading = true;
		activity.loadData(false, false);
	}

	@Override
	public void onLoadMore() {
		DebugLog.logDebug("PersonMyMt", "onLoadMore is run");
		// Keeps lastId and the list, so the request continues after the last entry already shown.
		if (!activity.isLoading) {
			activity.isLoading = true;
			activity.loadData(false, false);
		}
	}
}
