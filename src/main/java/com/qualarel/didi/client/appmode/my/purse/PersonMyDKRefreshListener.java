/*
 * Pull-to-refresh and load-more callbacks for the PersonMyDK record list; each starts a load only
 * while isLoading is false, and sets the flag before calling loadData(false).
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;

class PersonMyDKRefreshListener implements XListView.XListViewListener {
	
	final PersonMyDK activity;
	
	PersonMyDKRefreshListener(final PersonMyDK activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		DebugLog.logDebug("PersonMyDK", "onRefresh is run");
		// A refresh is skipped while a load is running, so the list is not reset under it.
		if (activity.isLoading) {
			return;
		}
		// Going back to "0" drops the paging cursor, and a fresh list and adapter clear the old
		// rows before the first page returns.
		activity.lastId = "0";
		activity.dataList = new ArrayList<>();
		activity.adapter = new PersonPurseRecordAdapter(activity,
				activity.dataList, 3);
		activity.listView.setAdapter(activity.adapter);
		DebugLog.logDebug("PersonMyDK", "onRefresh getData");
		activity.isLoading = true;
		activity.loadData(false);
	}

	@Override
	public void onLoadMore() {
		DebugLog.logDebug("PersonMyDK", "onLoadMore is run");
		// Keeps lastId and the list, so the request continues after the last entry shown.
		if (!activity.isLoading) {
			activity.isLoading = true;
			activity.loadData(false);
		}
	}
}
