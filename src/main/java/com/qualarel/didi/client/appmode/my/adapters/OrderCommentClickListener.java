/*
 * Opens the OrderMallChakanComment screen for the order at the captured position, sending that
 * order's id.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.order.OrderMallChakanComment;

class OrderCommentClickListener implements View.OnClickListener {

	final OrderMallAdapter adapter;
	final int position;

	OrderCommentClickListener(OrderMallAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, OrderMallChakanComment.class);
		// The list is read at click time, so the position must still be within adapter.orders when
		// the user taps.
		intent.putExtra("order_id", adapter.orders.get(position).getOrder_id());
		adapter.activity.startActivity(intent);
	}

}
