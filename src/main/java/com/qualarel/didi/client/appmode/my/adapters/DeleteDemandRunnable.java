/*
 * Runs on the UI thread after a delete succeeds, passing the callback's stored order id to the
 * serve fragment's removeItem.
 */
package com.qualarel.didi.client.appmode.my.adapters;

class DeleteDemandRunnable implements Runnable
{

	final DeleteDemandCallback callback;

	DeleteDemandRunnable(DeleteDemandCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.adapter.order.getServeFragment().removeItem(callback.orderId);
	}
}
