/*
 * Passes the failed share-info reply's info message to the share callback's onError, on the UI
 * thread.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class ShareErrorRunnable implements Runnable
{
	final ShareInfoCallback     owner;
	final String            message;

	ShareErrorRunnable(ShareInfoCallback shareInfoCallback, String info)
	{
		this.owner = shareInfoCallback;
		this.message = info;
	}

	@Override
	public void run()
	{
		owner.callback.onError(message);
	}
}
