/*
 * Forwards a click on an order row to the adapter's openServeDetail with the order at the captured
 * position, read from the list at click time.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;


/**
 * 需求单列表点击监听器
 *
 */
class ServeItemClickListener implements View.OnClickListener{

	final OrderMallAdapter adapter;
	final int position;

	ServeItemClickListener(OrderMallAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.openServeDetail(adapter.orders.get(position));
	}

}
