/*
 * Receives the outcome of the direct SDK payment. On both success and failure it opens
 * PayResultInfoActivity with the status, message, launcher pay type and a fixed title.
 */
package com.qualarel.didi.client.common.pay;

import android.content.Intent;

import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.contract.PayStatus;

import java.util.HashMap;

class PayResultListener implements PayCallback {

	final PaymentLauncher owner;

	PayResultListener(PaymentLauncher owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(PayStatus paySuccessStatusEnum, PayModel userPayModel, String orderId,
			String message) {
		Intent intent = new Intent(owner.context, PayResultInfoActivity.class);
		intent.putExtra("payResultCode", paySuccessStatusEnum);
		intent.putExtra("payResultMsg", message);
		intent.putExtra("type",owner.payType);
		intent.putExtra("title", "支付结果");
		owner.context.startActivity(intent);
	}

	@Override
	public void onFailure(PayStatus payfailStatusEnum, PayModel userPayModel, String orderId,
			String message) {
		// The extras match onSuccess exactly, so the result activity can tell the two cases apart
		// only by payResultCode.
		Intent intent = new Intent(owner.context, PayResultInfoActivity.class);
		intent.putExtra("payResultCode", payfailStatusEnum);
		intent.putExtra("payResultMsg", message);
		intent.putExtra("type",owner.payType);
		intent.putExtra("title", "支付结果");
		owner.context.startActivity(intent);
	}

	/**
	 * Order-ready events are ignored.
	 */
	@Override
	public void onOrderReady(String orderId, String event, HashMap extraInfo) {
	}

}
