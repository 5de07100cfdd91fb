/*
 * Asks for a shipment reminder on the current order through a fresh OrderActionHelper on each
 * click, with the order id read at click time.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.views.ToastUtil;

class MallDetailRemindClickListener implements View.OnClickListener {

	final OrderMallDetailActivity activity;

	MallDetailRemindClickListener(OrderMallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Success and failure both show the message text the helper hands back, so the wording
		// comes from the helper, not from this class.
		new OrderActionHelper(activity).remindShipment(activity.orderBean.getOrder_id(), new ResultCallback<String>() {
			@Override
			public void onSuccess(String message) {
				ToastUtil.show(activity, message, 0);
			}

			@Override
			public void onFailure(String message) {
				ToastUtil.show(activity, message, 0);
			}
		});
	}
}
