/*
 * Handles the server's reply to a third-party account bind. The body is parsed first, and then the
 * status picks the outcome. On OK, the platform's open id is written into the stored login info
 * and saved, and then the screen's bind state is refreshed. FAILED, TIMEOUT and DISCONNECT each
 * post a message for the user instead. All UI work goes through runOnUiThread, so it runs on the
 * main thread whichever thread delivers the response.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.util.Log;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class BindResultCallback implements ResponseListener {

	final PersonalSettingAccountManage activity;
	/**
	 * One of sina, qq or wechat, matching the pending code set by the bind listeners. Any other
	 * value sets no id but still saves and refreshes.
	 */
	final String platform;
	final String openId;
	BindResultCallback(PersonalSettingAccountManage activity, String platform, String openId){
		this.activity = activity;
		this.platform = platform;
		this.openId = openId;
	}

	@Override
	public void onResponse(Response response) {
		JsonWrapper result;
		try {
			// Parsing happens before the switch, so a body that is not valid JSON skips every
			// case, OK included, and ends in the catch below with only a log line.
			result = new JsonWrapper(new JSONObject(response.getJson()));
			switch (response.getStatus()) {
			case OK:
				MemberModel data = ClientApplication.getInstance().getLoginInfo();
				if (platform.equals("sina")) {
					data.setSina(openId);
				} else if (platform.equals("qq")) {
					data.setQq(openId);
				} else if (platform.equals("wechat")) {
					data.setWechat(openId);
				}

				// Saved before the refresh is posted, so the stored login info already holds the
				// new id when refreshBindStatus runs.
				ClientApplication.getInstance().saveLoginInfo(data);
				activity.runOnUiThread(new BindSuccessRunnable(this));
				break;
			case FAILED:
				activity.runOnUiThread(new BindFailureRunnable(this, result));
				break;
			case TIMEOUT:
				activity.runOnUiThread(new BindTimeoutRunnable(this));
				break;
			case DISCONNECT:
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.showToast(activity.getString(R.string.network_error), ToastUtil.ToastStyle.LOAD_FAILURE);
					}
				});
				DebugLog.logDebug("PersonalSettingAccountManage", "DISCONNECT:" + activity.getString(R.string.network_error));
				break;
			}
		} catch (JSONException e) {
			Log.i("jan","error = "+e.getMessage());
			e.printStackTrace();
		}

	}
}
