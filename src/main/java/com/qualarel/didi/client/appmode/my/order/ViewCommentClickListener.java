package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.view.View;

/**
 * Opens the comment page of this order.
 */
class ViewCommentClickListener implements View.OnClickListener {
	final OrderMallDetailActivity activity;

	ViewCommentClickListener(OrderMallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, OrderMallChakanComment.class);
		intent.putExtra("order_id", activity.orderBean.getOrder_id());
		activity.startActivity(intent);
	}
}
