/*
 * Delivers the parsed share InfoBean to the share callback's onResult, posted to the UI thread by
 * ShareInfoCallback.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.appmode.my._beans.InfoBean;

class ShareInfoRunnable implements Runnable
{
	final ShareInfoCallback owner;
	final InfoBean  info;

	ShareInfoRunnable(ShareInfoCallback shareInfoCallback, InfoBean infoBean)
	{
		this.owner = shareInfoCallback;
		this.info = infoBean;
	}

	@Override
	public void run()
	{
		owner.callback.onResult(info);
	}
}
