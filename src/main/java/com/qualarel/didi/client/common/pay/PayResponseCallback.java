/*
 * Adapter that passes an order-request response back to PaymentLauncher. It adds the order data
 * and the raw password captured at pay time, so a timeout retry can call pay again with the same
 * inputs.
 */
package com.qualarel.didi.client.common.pay;

import com.qualarel.didi.client.appmode.carlife._beans.ShopDetailBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;

class PayResponseCallback implements ResponseListener {
	final PaymentLauncher owner;
	final ShopDetailBean payInfo;
	final String paymentPassword;

	PayResponseCallback(PaymentLauncher owner, ShopDetailBean payInfo, String paymentPassword) {
		this.owner = owner;
		this.payInfo = payInfo;
		this.paymentPassword = paymentPassword;
	}

	@Override
	public void onResponse(Response response) {
		Logger.logDebug("tag", "网络异常" + response.getStatus());
		owner.onPayResponse(response, payInfo, paymentPassword);
	}
}
