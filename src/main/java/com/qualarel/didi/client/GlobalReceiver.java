/*
 * Maps system broadcasts onto ClientApplication state. When system dialogs close for the Home key
 * it sets foreground, for the recent-apps list it sets keep-alive, and screen-off sets online.
 * Screen-on and connectivity changes are matched but do nothing.
 */
package com.qualarel.didi.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

public class GlobalReceiver extends BroadcastReceiver {

	public final String reasonExtra = "reason";
	public final String homeKeyReason = "homekey";
	public final String recentAppsReason = "recentapps";
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("", "--GlobalReceiver-- : action=" + action);

		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			// The reason extra is compared with TextUtils.equals, so a missing (null) extra
			// matches neither case and nothing changes.
			String reason=intent.getStringExtra(reasonExtra);
			if(TextUtils.equals(reason, homeKeyReason)){
				ClientApplication.getInstance().setForeground(true);
			}else if(TextUtils.equals(reason, recentAppsReason)){
				ClientApplication.getInstance().setKeepAlive(true);
			}
		}else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			Log.i("","Intent.ACTION_SCREEN_OFF");
			ClientApplication.getInstance().setOnline(true);
		} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
			
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

		} 

	}

}
