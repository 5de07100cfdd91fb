/*
 * Passes the server's info message from a failed summary reply to the summary callback's onError,
 * on the UI thread.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.common.utils.JsonWrapper;

class ErrorInfoRunnable implements Runnable
{
	final RedpacketSummaryCallback owner;
	final JsonWrapper response;

	ErrorInfoRunnable(RedpacketSummaryCallback callback, JsonWrapper object)
	{
		owner = callback;
		response = object;
	}

	@Override
	public void run()
	{
		owner.callback.onError(response.getString("info"));
	}
}
