/*
 * After RECONNECT, hides the current request's loading view and reruns the summary load with the
 * same indicator and callback.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class RetryRunnable implements Runnable
{
	final RedpacketSummaryCallback owner;

	RetryRunnable(RedpacketSummaryCallback callback)
	{
		owner = callback;
	}

	@Override
	public void run()
	{
		owner.owner.request.hideLoading();
		owner.owner.loadRedpacketSummary(owner.view, owner.callback);
	}
}
