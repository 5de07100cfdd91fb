/*
 * Hands a parsed summary ProfileBean to the summary callback's onResult, on the UI thread.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.appmode.my._beans.ProfileBean;

class RedpacketSummaryRunnable implements Runnable
{
	final RedpacketSummaryCallback owner;
	final ProfileBean info;

	RedpacketSummaryRunnable(RedpacketSummaryCallback callback, ProfileBean bean)
	{
		owner = callback;
		info = bean;
	}

	@Override
	public void run()
	{
		owner.callback.onResult(info);
	}
}
