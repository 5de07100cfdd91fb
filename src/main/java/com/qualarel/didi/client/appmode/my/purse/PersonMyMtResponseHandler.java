/*
 * Parses a PersonMyMt reply and routes it by status. Success and error work is posted to the UI
 * thread, a reconnect hides the loading state and repeats the load, and a list redraw is posted
 * last.
 */
package com.qualarel.didi.client.appmode.my.purse;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class PersonMyMtResponseHandler implements ResponseListener {

	final PersonMyMt activity;
	final boolean forceRefresh;
	final boolean showLoading;

	PersonMyMtResponseHandler(final PersonMyMt activity,
			final boolean forceRefresh, final boolean showLoading) {
		this.activity = activity;
		this.forceRefresh = forceRefresh;
		this.showLoading = showLoading;
	}

	@Override
	public void onResponse(Response r) {
		try {
			DebugLog.logDebug("PersonMyMt", "json=" + r.getJson());
			final JsonWrapper json = new JsonWrapper(new JSONObject(
					r.getJson()));
			final String info = json.getString("info");
			switch (r.getStatus()) {
			case OK:
				activity.runOnUiThread(new PersonMyMtSuccessRunnable(this, json));
				break;
			case RECONNECT:
				activity.request.hideLoading();
				// Reloads with the same forceRefresh and showLoading this handler was built with,
				// on the thread that delivered the response.
				activity.loadData(forceRefresh, showLoading);
				break;
			default:
				activity.runOnUiThread(new PersonMyMtErrorRunnable(this, info));
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new PersonMyMtFinishRunnable(this));
	}
}
