/*
 * Delivers the info message of a failed notice-status change to the caller's onError, on the UI
 * thread.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class StatusFailureRunnable implements Runnable
{
	final StatusUpdateCallback owner;
	final String message;

	StatusFailureRunnable(StatusUpdateCallback updateCallback, String info)
	{
		owner = updateCallback; 
		message = info;
	}

	@Override
	public void run()
	{
		owner.callback.onError(message);
	}

}
