/*
 * On a DISCONNECT response, shows the list frame and calls showReconnect from the base loading
 * fragment; FinishLoadTask runs afterwards.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class ShowDisconnectTask implements Runnable{

	final OrderListCallback callback;

	ShowDisconnectTask(OrderListCallback orderListCallback) {
		callback = orderListCallback;
	}

	@Override
	public void run() {
		callback.fragment.listFrame.setVisibility(View.VISIBLE);
		callback.fragment.showReconnect();
	}

}
