package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the seller phone number of this order filled in.
 */
class CallSellerClickListener implements View.OnClickListener {
	final OrderMallDetailActivity activity;

	CallSellerClickListener(OrderMallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + activity.orderBean.getSellerPhone()));
		activity.startActivity(intent);
	}
}
