package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

/**
 * Asks before deleting the closed order.
 */
class DeleteClickListener implements View.OnClickListener {
	final OrderMallDetailActivity activity;

	DeleteClickListener(OrderMallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDeleteDialog(activity.orderBean.getOrder_id());
	}
}
