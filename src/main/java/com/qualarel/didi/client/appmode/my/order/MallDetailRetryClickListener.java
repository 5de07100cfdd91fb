/*
 * Clicking calls the activity's openLogisticsDetail, the same action MallDetailReloadClickListener
 * performs.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class MallDetailRetryClickListener implements View.OnClickListener {

	final OrderMallDetailActivity activity;

	MallDetailRetryClickListener(OrderMallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openLogisticsDetail();
	}

}
