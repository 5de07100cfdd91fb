package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

/**
 * Asks before closing the unpaid order.
 */
class CancelOrderClickListener implements View.OnClickListener {
	final OrderMallDetailActivity activity;

	CancelOrderClickListener(OrderMallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCloseOrderDialog(activity.orderBean.getOrder_id());
	}
}
