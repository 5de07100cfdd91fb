/*
 * Click handler that asks the owning XExpandableListView to load more items, whichever view was
 * clicked.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class ExpandableListClickListener implements View.OnClickListener {
	final XExpandableListView listView;

	ExpandableListClickListener(XExpandableListView listview) {
		listView = listview;
	}

	@Override
	public void onClick(View view) {
		listView.loadMore();
	}
}
