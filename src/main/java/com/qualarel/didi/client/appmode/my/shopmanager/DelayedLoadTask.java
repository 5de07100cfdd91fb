/*
 * Retries fragment setup on the main thread, once a short delay has passed after the views turned
 * out not to be ready.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

/**
 * 延时处理
 */
class DelayedLoadTask implements Runnable {
	final GoodsManageFragment fragment;

	DelayedLoadTask(GoodsManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// initViews checks again whether listContainer exists and, if not, posts another one of
		// these tasks.
		fragment.initViews();
	}

}
