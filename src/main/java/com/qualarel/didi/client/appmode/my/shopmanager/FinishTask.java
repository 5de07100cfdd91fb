/*
 * Posted after every goods-list response to redraw the list and release the loading guard.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

class FinishTask implements Runnable {
	final GoodsResponseListener parent;

	FinishTask(GoodsResponseListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// refreshList also stops the pull-to-refresh and load-more indicators and clears
		// fragment.loading.
		parent.fragment.refreshList();
	}

}
