/*
 * Handles the reply to setting the wallet password from the security screen; the message passed in
 * is kept so the success task can store it as the member's qid. Success and failure both toast,
 * log and return to the pay-password screen on the UI thread.
 */
package com.qualarel.didi.client.appmode.my.purse;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

class SetSecurityPasswordCallback implements ResponseListener {   //设置钱包密码回调
	final PersonSetSecurity activity;

	final String message;

	SetSecurityPasswordCallback(PersonSetSecurity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onResponse(Response response) {
		try {
			DebugLog.logDebug(PersonSetSecurity.logTag, "设置支付密码请求数据=" + response.getJson());
			// A body that fails JSON parsing skips the switch entirely, so no toast, no saved
			// state and no navigation follow.
			JSONObject jsonObject = new JSONObject(response.getJson());
			JsonWrapper jw = new JsonWrapper(jsonObject);
			String info = jw.getString("info");
			DebugLog.logDebug(PersonSetSecurity.logTag, "info=" + info);
			switch (response.getStatus()) {
				case OK: {
					// 设置成功
					activity.showMessage("设置支付密码成功", ToastUtil.ToastStyle.LOAD_NOIMG);
					activity.runOnUiThread(new SetSecurityPasswordSuccessTask(this));
					DebugLog.logDebug(PersonSetSecurity.logTag, "设置支付密码成功");
					break;
				}

				default: {
					// 设置失败
					activity.showMessage(info, ToastUtil.ToastStyle.LOAD_NOIMG);
					activity.runOnUiThread(new SetSecurityPasswordFailureTask(this));
					DebugLog.logDebug(PersonSetSecurity.logTag, "设置支付密码失败");
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
