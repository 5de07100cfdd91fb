/*
 * One-shot layout listener. Once the header content is laid out, it copies that height into the
 * list's headerHeight, then unregisters itself so later layouts leave the value alone.
 */
package com.qualarel.didi.client.common.views;

import android.view.ViewTreeObserver;

class ExpandableListHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XExpandableListView listView;

	ExpandableListHeightListener(XExpandableListView listview) {
		listView = listview;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onGlobalLayout() {
		listView.headerHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
	}
}
