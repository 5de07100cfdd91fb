package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the platform phone number of this order filled in.
 */
class CallPlatformClickListener implements View.OnClickListener {
	final OrderMallDetailActivity activity;

	CallPlatformClickListener(OrderMallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + activity.orderBean.getPlatFormPhone()));
		activity.startActivity(intent);
	}
}
