/*
 * Runs on the UI thread when a goods-list request fails: it hides the fragment's content and shows
 * the list container.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class FailedTask implements Runnable {
	final GoodsResponseListener parent;

	FailedTask(GoodsResponseListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.fragment.hideContent();
		parent.fragment.listContainer.setVisibility(View.VISIBLE);
	}

}
