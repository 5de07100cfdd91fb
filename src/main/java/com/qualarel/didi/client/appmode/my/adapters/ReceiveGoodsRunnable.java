/*
 * On the UI thread, first calls the mall fragment's moveOrderToEvaluate with serveBean, then calls
 * adapter.confirmReceive with the same bean.
 */
package com.qualarel.didi.client.appmode.my.adapters;

class ReceiveGoodsRunnable implements Runnable {

	final ReceiveGoodsCallback callback;

	ReceiveGoodsRunnable(ReceiveGoodsCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.adapter.activity.getMallFragment().moveOrderToEvaluate(
				this.callback.serveBean);
		this.callback.adapter.confirmReceive(this.callback.serveBean);
	}

}
