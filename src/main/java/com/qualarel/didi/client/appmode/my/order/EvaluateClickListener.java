package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

/**
 * Opens the evaluate page for this order.
 */
class EvaluateClickListener implements View.OnClickListener {
	final OrderMallDetailActivity activity;

	EvaluateClickListener(OrderMallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openEvaluate(activity.orderBean);
	}
}
