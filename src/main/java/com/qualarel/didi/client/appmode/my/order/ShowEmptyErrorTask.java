/*
 * On a FAILED response, calls hideContent and shows the list frame; refreshList then shows the
 * empty layout when no orders are held.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class ShowEmptyErrorTask implements Runnable{

	final OrderListCallback callback;

	ShowEmptyErrorTask(OrderListCallback orderListCallback) {
		callback = orderListCallback;
	}

	@Override
	public void run() {
		callback.fragment.hideContent();
		callback.fragment.listFrame.setVisibility(View.VISIBLE);
	}

}
