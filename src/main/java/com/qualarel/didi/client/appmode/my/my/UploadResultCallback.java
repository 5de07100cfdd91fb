/*
 * Turns an upload reply into a message for the profile page's updateHandler. what is 1 when status
 * is 1, 0 otherwise with info saved in pendingValue, and -2 if the JSON cannot be read.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传头像或个人资料时从服务器返回结果的监听器，通过updateHandler向外发送信息
 *
 */
class UploadResultCallback implements ResponseListener {

	final PersonalInfo activity;
	final int requestCode;

	UploadResultCallback(PersonalInfo activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void onResponse(Response response) {
		Message msg = this.activity.updateHandler.obtainMessage();
		try {
			JSONObject json = new JSONObject(response.getJson());
			if (json.getInt("status") == 1) {
				switch (this.requestCode) {
				case 3:
					// Only request code 3 keeps the returned data as photoUrl, which is later used
					// to build the stored photo address.
					this.activity.photoUrl = json.getString("data");
					break;
				default:
					break;
				}
				msg.what = 1;
			} else {
				msg.what = 0;
				this.activity.pendingValue = json.getString("info");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = -2;
		}
		// arg1 always carries the request code, so PersonalInfoUpdateHandler can pick the matching
		// success branch.
		msg.arg1 = requestCode;
		this.activity.updateHandler.sendMessage(msg);
	}
}
