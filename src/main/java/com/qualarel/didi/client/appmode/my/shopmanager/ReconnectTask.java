/*
 * Runs on the UI thread when a goods-list request asks for a reconnect: it shows the list
 * container and the fragment's reconnect state.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class ReconnectTask implements Runnable {
	final GoodsResponseListener parent;

	ReconnectTask(GoodsResponseListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.fragment.listContainer.setVisibility(View.VISIBLE);
		parent.fragment.showReconnect();
	}

}
