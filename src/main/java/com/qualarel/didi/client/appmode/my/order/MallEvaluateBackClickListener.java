/*
 * Routes a click to OrderMallEvaluate's onBackPressed so the evaluation screen's own back
 * behaviour applies.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class MallEvaluateBackClickListener implements View.OnClickListener {

	final OrderMallEvaluate activity;

	MallEvaluateBackClickListener(OrderMallEvaluate activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
