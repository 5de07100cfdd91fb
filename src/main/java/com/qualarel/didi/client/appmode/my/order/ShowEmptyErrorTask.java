package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

/**
 * On FAILED, drops the loading view and shows the list frame. refreshList then sets the empty
 * view.
 */
class ShowEmptyErrorTask implements Runnable{

	final OrderListCallback callback;

	ShowEmptyErrorTask(OrderListCallback orderListCallback) {
		callback = orderListCallback;
	}

	@Override
	public void run() {
		callback.thisObject.hideContent();
		callback.thisObject.listFrame.setVisibility(View.VISIBLE);
	}

}
