/*
 * On click, looks up the order at the stored row position in adapter.orders and hands its id to
 * adapter.confirmDelete.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;

class ConfirmDeleteClickListener implements View.OnClickListener {

	final OrderMallAdapter adapter;
	final int position;

	ConfirmDeleteClickListener(OrderMallAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.confirmDelete(adapter.orders.get(position).getOrder_id());
	}

}
