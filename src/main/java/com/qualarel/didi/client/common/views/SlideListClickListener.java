/*
 * Click handler that asks the owning XSlideListView to load more items, whichever view was
 * clicked.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class SlideListClickListener implements View.OnClickListener {
	final XSlideListView listView;

	SlideListClickListener(XSlideListView listview) {
		listView = listview;
	}

	@Override
	public void onClick(View view) {
		listView.loadMore();
	}
}
