package com.qualarel.didi.client.appmode.my.adapters;

import android.view.View;


class CommentClickListener implements View.OnClickListener {

	final OrderMallAdapter adapter;
	final int position;

	CommentClickListener(OrderMallAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.openEvaluate(adapter.orders.get(position));
	}

}
