/*
 * Runs on the UI thread after a close succeeds, handing the callback's stored order id to the
 * serve fragment's closeItem.
 */
package com.qualarel.didi.client.appmode.my.adapters;

class CloseDemandRunnable implements Runnable
{

	final CloseDemandCallback callback;

	CloseDemandRunnable(CloseDemandCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.adapter.order.getServeFragment().closeItem(callback.orderId);
	}
}
