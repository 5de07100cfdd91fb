/*
 * One-shot layout listener that records the header content's laid-out height in headerHeight, then
 * removes itself so later layouts do not change it.
 */
package com.qualarel.didi.client.common.views;

import android.view.ViewTreeObserver;

class ListHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;

	ListHeightListener(XListView listview) {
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
