/*
 * Click handler that asks the owning XListView to load more items, whichever view was clicked.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class ListClickListener implements View.OnClickListener {
	final XListView listView;

	ListClickListener(XListView listview) {
		listView = listview;
	}

	@Override
	public void onClick(View view) {
		listView.loadMore();
	}
}
