/*
 * Calls the mall fragment's markOrderShipped with the order id held by its OrderResponseCallback.
 */
package com.qualarel.didi.client.appmode.my.adapters;

class RefreshOrderRunnable implements Runnable {

	final OrderResponseCallback callback;

	RefreshOrderRunnable(OrderResponseCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		this.callback.adapter.activity.getMallFragment().markOrderShipped(this.callback.orderId);
	}

}
