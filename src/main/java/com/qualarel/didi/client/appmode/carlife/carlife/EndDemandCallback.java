/*
 * Handles the end-demand reply for EndDemandPresenter. On an OK status it calls the presenter's
 * listener with null. Otherwise it wraps the server's info text in a ResultInfo and delivers it on
 * the UI thread through ShowEndErrorTask.
 */
package com.qualarel.didi.client.appmode.carlife.carlife;

import android.app.Activity;

import com.qualarel.didi.client.common.ResultInfo;
import com.qualarel.didi.client.common.http.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结束需求
 */
class EndDemandCallback implements ResponseListener {

	final EndDemandPresenter presenter;

	/**
	 * 构造
	 */
	EndDemandCallback(EndDemandPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * 请求回调
	 */
	@Override
	public void onResponse(Response response) {
		try {
			// The body is parsed before the status is checked, so an unparsable body lands in the
			// catch and no listener method runs, not even on success.
			JSONObject json = new JSONObject(response.getJson());
			if (response.getStatus() == ResponseStatus.OK) { // 成功
				// 回调成功
				if (presenter.listener != null) {
					// The success call runs on whatever thread delivers the response, while the
					// failure path below switches to the UI thread.
					presenter.listener.onSuccess(null);
				}
			}else { // 失败
				// A failure body without an info key throws here, so that failure also ends
				// silently.
				String error = json.getString("info");
				final ResultInfo info = new ResultInfo();
				info.setInfo(error);
				// 回调失败
				((Activity) presenter.context).runOnUiThread(new ShowEndErrorTask(this, info));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
