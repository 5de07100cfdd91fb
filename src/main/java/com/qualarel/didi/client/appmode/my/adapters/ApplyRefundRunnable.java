/*
 * Runs on the UI thread after a refund request is accepted, passing the callback's stored order id
 * to the serve fragment's applyRefundItem.
 */
package com.qualarel.didi.client.appmode.my.adapters;

class ApplyRefundRunnable implements Runnable
{

	final ApplyRefundCallback callback;

	ApplyRefundRunnable(ApplyRefundCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.adapter.order.getServeFragment().applyRefundItem(callback.orderId);
	}
}
