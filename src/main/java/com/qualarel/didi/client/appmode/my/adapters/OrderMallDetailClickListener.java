/*
 * Opens OrderMallDetailActivity from the owning adapter's activity, sending the goods list
 * holder's order id.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.order.OrderMallDetailActivity;

class OrderMallDetailClickListener implements View.OnClickListener{

	final OrderMallAdapter.GoodsListAdapter holder;

	OrderMallDetailClickListener(OrderMallAdapter.GoodsListAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.adapter.activity, OrderMallDetailActivity.class);
		// orderId is read when the click happens, not when the listener is made, so the holder's
		// current value is sent.
		intent.putExtra("order_id", holder.orderId);
		holder.adapter.activity.startActivity(intent);
	}

}
