/*
 * For statuses that have no case of their own: calls hideContent and shows the list frame, where
 * refreshList from FinishLoadTask then sets the empty view.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class ShowDefaultErrorTask implements Runnable{
	

	final OrderListCallback callback;

	ShowDefaultErrorTask(OrderListCallback orderListCallback) {
		callback = orderListCallback;
	}

	@Override
	public void run() {
		callback.fragment.hideContent();
		callback.fragment.listFrame.setVisibility(View.VISIBLE);
	}

}
