/*
 * On the UI thread, calls the mall fragment's removeOrderFromAllAndCompleted with the callback's
 * order id.
 */
package com.qualarel.didi.client.appmode.my.adapters;

class DeleteOrderRunnable implements Runnable {

	final DeleteOrderCallback callback;

	DeleteOrderRunnable(DeleteOrderCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.adapter.activity.getMallFragment().removeOrderFromAllAndCompleted(this.callback.orderId);
	}

}
