/*
 * Retries a receive-record request on the UI thread after RECONNECT. It hides the current loading
 * view, then reissues the request with the original parameters and indicator.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.common.logging.Logger;

class ReconnectRunnable implements Runnable
{
	final RecordListCallback owner;

	ReconnectRunnable(RecordListCallback recordListCallback)
	{
		owner = recordListCallback;
	}

	@Override
	public void run()
	{
		owner.owner.request.hideLoading();
		Logger.logDebug("", "RECONNECT");
		owner.owner.request.getRedpacketDetail(owner.params, owner.indicator);		
	}
}
