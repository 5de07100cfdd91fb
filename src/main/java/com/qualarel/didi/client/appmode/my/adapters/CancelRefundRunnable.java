/*
 * Runs on the UI thread after a refund is cancelled, passing the callback's stored order id to the
 * serve fragment's cancelRefundItem.
 */
package com.qualarel.didi.client.appmode.my.adapters;

class CancelRefundRunnable implements Runnable
{

	final CancelRefundCallback callback;

	CancelRefundRunnable(CancelRefundCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.adapter.order.getServeFragment().cancelRefundItem(callback.orderId);
	}
}
