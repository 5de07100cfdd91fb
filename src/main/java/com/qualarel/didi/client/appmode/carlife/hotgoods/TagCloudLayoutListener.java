/*
 * On a global layout, runs layoutTags only while needsLayout is false. The flag is set first, so
 * later passes skip the call while it stays true.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.ViewTreeObserver;

class TagCloudLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final TagCloudLinkView view;
	
	TagCloudLayoutListener(TagCloudLinkView view) {
		this.view = view;
	}
	
	@Override
	public void onGlobalLayout() {
		if (!this.view.needsLayout) {
			this.view.needsLayout = true;
			this.view.layoutTags();
		}
	}
}
