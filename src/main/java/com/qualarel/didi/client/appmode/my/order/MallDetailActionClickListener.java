/*
 * Shows the detail activity's current orderBean when clicked; the field is read at click time, not
 * when the listener is built.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class MallDetailActionClickListener implements View.OnClickListener {

	final OrderMallDetailActivity activity;

	MallDetailActionClickListener(OrderMallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showOrderDetail(activity.orderBean);
	}
}
