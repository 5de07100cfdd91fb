/*
 * Parses a reply for the change screen and routes it by status: success and error work is posted
 * to the UI thread, and a reconnect repeats the load. A list redraw is posted last, whatever the
 * status.
 */
package com.qualarel.didi.client.appmode.my.purse;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class MyChangeResponseHandler implements ResponseListener {

	final PersonMyChange activity;
	final boolean forceRefresh;
	final boolean showLoading;

	MyChangeResponseHandler(final PersonMyChange activity,
			final boolean forceRefresh, final boolean showLoading) {
		this.activity = activity;
		this.forceRefresh = forceRefresh;
		this.showLoading = showLoading;
	}

	@Override
	public void onResponse(final Response response) {
		try {
			DebugLog.logDebug("PersonMyChange",
					"json=" + response.getJson());
			final JsonWrapper json = new JsonWrapper(new JSONObject(
					response.getJson()));
			final JSONObject object = json.getObject("data");
			final JsonWrapper data = new JsonWrapper(object);
			// These two activity fields are read before the status is checked, so a reply of any
			// status can update them.
			activity.pageTag = data.getString("balance");
			activity.pageCursor = data.getString("needknow");
			final String info = json.getString("info");
			DebugLog.logDebug("PersonMyChange",
					"Type=" + response.getStatus());
			switch (response.getStatus()) {
			case OK:
				activity.runOnUiThread(new MyChangeSuccessRunnable(this, json));
				break;
			case RECONNECT:
				activity.request.hideLoading();
				// Reloads with this handler's own flags, on the thread that delivered the
				// response, and the finish step below still posts afterwards.
				activity.loadData(forceRefresh, showLoading);
				break;
			default:
				activity.runOnUiThread(new MyChangeErrorRunnable(this, info));
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new MyChangeFinishRunnable(this));
	}
}
