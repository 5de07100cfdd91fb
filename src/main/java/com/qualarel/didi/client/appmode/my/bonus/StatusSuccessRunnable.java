/*
 * Delivers the info message of a successful notice-status change to the caller's onResult, on the
 * UI thread.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class StatusSuccessRunnable implements Runnable
{
	final StatusUpdateCallback owner;
	final String message;

	StatusSuccessRunnable(StatusUpdateCallback updateCallback, String info)
	{
		owner = updateCallback;
		message = info; 
	}

	@Override
	public void run()
	{
		owner.callback.onResult(message);
	}

}
