/*
 * One-shot layout listener that stores the header content's laid-out height in headerHeight, then
 * unregisters itself so later layouts leave it alone.
 */
package com.qualarel.didi.client.common.views;

import android.view.ViewTreeObserver;

class SlideListHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XSlideListView listView;

	SlideListHeightListener(XSlideListView listview) {
		listView = listview;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onGlobalLayout() {
		listView.headerHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
