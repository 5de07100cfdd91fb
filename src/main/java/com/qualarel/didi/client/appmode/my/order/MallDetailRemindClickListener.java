package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class MallDetailRemindClickListener implements View.OnClickListener {

	final OrderMallDetailActivity activity;

	MallDetailRemindClickListener(OrderMallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Uses the id of the loaded orderBean, which must be present.
		activity.showCancelOrderDialog(activity.orderBean.getOrder_id(), activity.noticeText.getText().toString());
	}
}
