/*
 * Turns the list's pull-to-refresh and load-more gestures into goods requests. Each is guarded by
 * the fragment's loading flag, so a new gesture is ignored while a request is in flight.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import java.util.ArrayList;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.XListView;

class ListViewListener implements XListView.XListViewListener {
	final GoodsManageFragment fragment;

	ListViewListener(GoodsManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// A fresh list and a new adapter replace the old ones, and the page is reset to 1.
		// Load-more stays off until SuccessTask decides from the size of the first page.
		if (!fragment.loading) {
			fragment.loading = true;
			fragment.listView.setPullLoadEnable(false);
			
			fragment.beans = new ArrayList();
			fragment.adapter = fragment.new GoodsAdapter();
			fragment.listView.setAdapter(fragment.adapter);
			
			fragment.page = 1;
			fragment.requestGoodsList();
		}
	}

	@Override
	public void onLoadMore() {
		Logger.logDebug(fragment.tag, "onLoadMore is run");
		// The page counter is increased before the request. SuccessTask appends the results
		// because the page is no longer 1.
		if (!fragment.loading) {
			fragment.loading = true;

			fragment.page += 1;
			fragment.requestGoodsList();
		}
	}

}
