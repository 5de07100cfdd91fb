/*
 * On a RECONNECT response, does the same as the disconnect case: the list frame is shown, then
 * showReconnect is called.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class ShowReconnectTask implements Runnable{

	final OrderListCallback callback;

	ShowReconnectTask(OrderListCallback orderListCallback) {
		callback = orderListCallback;
	}

	@Override
	public void run() {
		callback.fragment.listFrame.setVisibility(View.VISIBLE);
		callback.fragment.showReconnect();
	}

}
