/*
 * On click, passes the whole order at the stored row position, not just its id, to
 * adapter.confirmReceive.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

class ConfirmReceiveClickListener implements View.OnClickListener {

	final OrderMallAdapter adapter;
	final int position;

	ConfirmReceiveClickListener(OrderMallAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.confirmReceive(adapter.orders.get(position));
	}

}
