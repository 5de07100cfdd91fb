/*
 * Runs on the UI thread for a goods-list response with an unlisted status: it hides the fragment's
 * content and shows the list container again.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class DefaultResultTask implements Runnable {
	final GoodsResponseListener parent;

	DefaultResultTask(GoodsResponseListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.fragment.hideContent();
		parent.fragment.listContainer.setVisibility(View.VISIBLE);
	}

}
