/*
 * Posted after every list response so that refreshList redraws the list, stops the spinners and
 * clears the loading flag.
 */
package com.qualarel.didi.client.appmode.my.order;

class FinishLoadTask implements Runnable{

	final OrderListCallback callback;

	FinishLoadTask(OrderListCallback orderListCallback) {
		callback = orderListCallback;
	}

	@Override
	public void run() {
		callback.fragment.refreshList();

	}

}
