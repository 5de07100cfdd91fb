/*
 * On click, opens the recharge page from the app's files directory in CommonWebview. It also hands
 * the page a javascript: call that passes host, version, location and user id to the page's set
 * function.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.web.webview.CommonWebview;

import java.io.File;

class PersonMyDKRechargeListener implements View.OnClickListener {
	
	final PersonMyDK activity;
	
	PersonMyDKRechargeListener(final PersonMyDK activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Users who are not logged in are sent as userid 0.
		String userId = "0";
		if (LoginJudge.isLoggedIn()) {
			userId = ClientApplication.getInstance().getLoginInfo()
					.getUserId();
		}
		// script handed to the local recharge page
		final String loadUrl = "javascript:set('{\"host\":"
				+ ApiConfig.commonParams + ",\"ver\":\"1.6.1\","
				+ "\"longitude\":"
				+ ClientApplication.getLocationInfo().getLongitude()
				+ ",\"latitude\":"
				+ ClientApplication.getLocationInfo().getLatitude()
				+ ",\"userid\":" + userId + "}')";
		intent.setClass(activity, CommonWebview.class);
		intent.putExtra("title", "嘀卡充值");
		intent.putExtra("url", "file://" + activity.getFilesDir().toString()
				+ File.separator + "assets/pay/recharge.html");
		// The loadurl extra carries that script. Host, coordinates and userid are spliced in
		// without quotes, so each must already read as a JSON value; only ver is quoted.
		intent.putExtra("loadurl", loadUrl);
		DebugLog.logDebug("PersonMyDK", loadUrl);
		activity.startActivity(intent);
	}
}
