/*
 * Clicking opens the logistics detail screen through the activity, the same action
 * MallDetailRetryClickListener takes.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class MallDetailReloadClickListener implements View.OnClickListener {

	final OrderMallDetailActivity activity;

	MallDetailReloadClickListener(OrderMallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openLogisticsDetail();
	}
}
