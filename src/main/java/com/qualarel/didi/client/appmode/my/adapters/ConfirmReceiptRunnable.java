/*
 * Opens OrderServeEvaluate from the order activity for the stored order id, with is_from_confirm
 * and is_logistic both true; the consume path is the same except is_logistic is false.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;

import com.qualarel.didi.client.appmode.my.order.OrderServeEvaluate;

class ConfirmReceiptRunnable implements Runnable
{

	final ConfirmReceiptCallback callback;

	ConfirmReceiptRunnable(ConfirmReceiptCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		Intent intent = new Intent();
		intent.setClass(callback.adapter.order, OrderServeEvaluate.class);
		intent.putExtra("order_id", callback.orderId);
		intent.putExtra("is_from_confirm", true);
		intent.putExtra("is_logistic", true);
		callback.adapter.order.startActivity(intent);
	}
}
