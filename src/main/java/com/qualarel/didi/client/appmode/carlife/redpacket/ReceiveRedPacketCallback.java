/*
 * Handles the server reply to a request to receive one red packet. The body is parsed as JSON and
 * info is read first; then the response status chooses the path. OK sends handler message 1
 * carrying the data object. FAILED marks the bean at index as having no packet, then either flips
 * the card again on the UI thread when status is 2, or sends message 0 and shows a toast. Every
 * other status only toasts info, and a JSON parse failure is printed and nothing else happens.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.os.Message;

import com.qualarel.didi.client.appmode.carlife._beans.RedBagBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取红包的回调
 * 
 */
class ReceiveRedPacketCallback implements ResponseListener {

	final int index;

	final GetRedCardDialog.RedCardAdapter.ViewHolder holder;

	final GetRedCardDialog dialog;

	ReceiveRedPacketCallback(GetRedCardDialog dialog, int index,
			GetRedCardDialog.RedCardAdapter.ViewHolder holder) {
		this.dialog = dialog;
		this.index = index;
		this.holder = holder;
	}

	@Override
	public void onResponse(Response response) {
		JSONObject json;
		try {
			// The body is parsed before the switch, so a body that is not JSON skips every branch,
			// OK included.
			json = new JSONObject(response.getJson());
			JsonWrapper wrapper = new JsonWrapper(json);
			String info = wrapper.getString("info");

			DebugLog.logDebug(GetRedCardDialog.TAG, "领取红包数据=" + response.getJson());
			DebugLog.logDebug(GetRedCardDialog.TAG, "info=" + info);

			switch (response.getStatus()) {
			case OK: // 请求成功
				Message message = dialog.handler.obtainMessage();
				message.what = 1;
				message.obj = wrapper.getObject("data");
				dialog.handler.sendMessage(message);
				break;
			case FAILED: // 请求失败
				DebugLog.logDebug(GetRedCardDialog.TAG, "FAILED");
				int status = wrapper.getInt("status"); // 失败状态
				// The bean is marked for both FAILED outcomes, before the status check.
				RedBagBean bean = dialog.redBags.get(index);
				bean.setNoRed(true);
				// Only status 2 retries the flip; for example, status 1 takes the else path with
				// message 0 and a failure toast.
				if (2 == status) { // 重新翻转
					// flipCard works on views, so it is run on the dialog's UI thread.
					dialog.runOnUiThread(new ReceiveRetryTask(this));
				} else { // 其他错误
					message = dialog.handler.obtainMessage();
					message.what = 0;
					dialog.handler.sendMessage(message);
					dialog.postResult(info, ToastUtil.ToastStyle.LOAD_FAILURE);
				}
				break;
			case OFFLINE: // 离线失败
				DebugLog.logDebug(GetRedCardDialog.TAG, "OFFLINE");
				dialog.postResult(info, ToastUtil.ToastStyle.LOAD_FAILURE);
				break;
			case NOT_FOUND: // 请求失败
				DebugLog.logDebug(GetRedCardDialog.TAG, "NOT_FOUND");
				dialog.postResult(info, ToastUtil.ToastStyle.LOAD_FAILURE);
				break;
			case TIMEOUT: // 连接超时
				DebugLog.logDebug(GetRedCardDialog.TAG, "TIMEOUT");
				dialog.postResult(info, ToastUtil.ToastStyle.LOAD_FAILURE);
				break;
			case VERSIONLOW: // 接口版本过低
				DebugLog.logDebug(GetRedCardDialog.TAG, "VERSIONLOW");
				dialog.postResult(info, ToastUtil.ToastStyle.LOAD_FAILURE);
				break;
			// Any status not listed above also ends in a failure toast showing info.
			default:
				dialog.postResult(info, ToastUtil.ToastStyle.LOAD_FAILURE);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
