/*
 * Passes each received broadcast's "appid" extra, which may be null, straight to
 * WXPayEntryActivity.onReceiveAppid on the activity it was built with.
 */
package com.qualarel.didi.client.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppIdReceiver extends BroadcastReceiver {

	final WXPayEntryActivity activity;
	AppIdReceiver(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String appid = intent.getStringExtra("appid");
		activity.onReceiveAppid(appid);
	}

}
