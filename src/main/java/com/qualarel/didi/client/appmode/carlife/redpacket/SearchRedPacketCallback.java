/*
 * Handles the reply to a red-packet search. OK sends handler message 3 carrying the data object,
 * and FAILED sends message 4. Offline, not found, timeout and version-low statuses toast info, and
 * any other status does nothing in the switch. After the switch, even when JSON parsing throws,
 * SearchCompleteTask updates the adapter on the UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索多个红包
 * 
 */
class SearchRedPacketCallback implements ResponseListener {

	final GetRedCardDialog dialog;
	
	SearchRedPacketCallback(GetRedCardDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onResponse(Response response) {
		JSONObject json;
		try {
			// A body that is not JSON skips the switch but still reaches the adapter update below.
			json = new JSONObject(response.getJson());
			JsonWrapper wrapper = new JsonWrapper(json);
			String info = wrapper.getString("info");

			DebugLog.logDebug(GetRedCardDialog.TAG, "搜索红包数据=" + response.getJson());
			DebugLog.logDebug(GetRedCardDialog.TAG, "info=" + info);

			switch (response.getStatus()) {
			case OK: // 请求成功
				Message message = dialog.handler.obtainMessage();
				message.what = 3;
				message.obj = wrapper.getObject("data");
				dialog.handler.sendMessage(message);
				break;
			case FAILED: // 请求失败
				message = dialog.handler.obtainMessage();
				message.what = 4;
				dialog.handler.sendMessage(message);
				break;
			case OFFLINE: // 离线失败
				dialog.postResult(info, ToastUtil.ToastStyle.LOAD_FAILURE);
				break;
			case NOT_FOUND: // 请求失败
				dialog.postResult(info, ToastUtil.ToastStyle.LOAD_FAILURE);
				break;
			case TIMEOUT: // 连接超时
				dialog.postResult(info, ToastUtil.ToastStyle.LOAD_FAILURE);
				break;
			case VERSIONLOW: // 接口版本过低
				dialog.postResult(info, ToastUtil.ToastStyle.LOAD_FAILURE);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after every outcome, parse failure included, so the adapter is updated whether or
		// not a message was sent.
		dialog.runOnUiThread(new SearchCompleteTask(this));
	}
}
