/*
 * Deletes the order whose id is read from the detail activity's orderBean at click time, so
 * orderBean must already be set by then.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class MallDetailCancelClickListener implements View.OnClickListener {

	final OrderMallDetailActivity activity;

	MallDetailCancelClickListener(OrderMallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.deleteOrder(activity.orderBean.getOrder_id());
	}
}
