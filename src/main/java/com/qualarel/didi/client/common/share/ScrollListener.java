/*
 * Scroll listener that has viewFactory refresh the images in contentLayout on every scroll change,
 * whatever the old and new offsets are.
 */
package com.qualarel.didi.client.common.share;

import com.qualarel.didi.client.common.views.SlideScrollView;

class ScrollListener implements SlideScrollView.OnScrollChangedListener {
	final CustomPromoteActivity activity;

	ScrollListener(CustomPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {
		// 滚动图片后进行通知刷新
		activity.viewFactory.refreshImages(activity.contentLayout);
	}
}
