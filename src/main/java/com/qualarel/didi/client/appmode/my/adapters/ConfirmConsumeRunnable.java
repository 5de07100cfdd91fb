/*
 * Opens OrderServeEvaluate from the order activity for the confirmed serve, sending its order id
 * with is_from_confirm true and is_logistic false; the receipt path differs only in sending
 * is_logistic true.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;

import com.qualarel.didi.client.appmode.my.order.OrderServeEvaluate;

class ConfirmConsumeRunnable implements Runnable
{

	final ConfirmConsumeCallback callback;

	ConfirmConsumeRunnable(ConfirmConsumeCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		Intent intent = new Intent();
		intent.setClass(callback.adapter.order, OrderServeEvaluate.class);
		intent.putExtra("order_id", callback.serve.getOrder_id());
		intent.putExtra("is_from_confirm", true);
		intent.putExtra("is_logistic", false);
		callback.adapter.order.startActivity(intent);
	}
}
