/*
 * Parses a PersonMyDK reply and routes it by status. Success and error work is posted to the UI
 * thread, a reconnect hides the loading state and repeats the load, and a list redraw is posted
 * last.
 */
package com.qualarel.didi.client.appmode.my.purse;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class PersonMyDKResponseHandler implements ResponseListener {
	
	final PersonMyDK activity;
	final boolean forceRefresh;
	
	PersonMyDKResponseHandler(final PersonMyDK activity, 
			final boolean forceRefresh){
		this.activity = activity;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public void onResponse(Response r) {
		try {
			DebugLog.logDebug("PersonMyDK", "json=" + r.getJson());
			final JsonWrapper json = new JsonWrapper(new JSONObject(r.getJson()));
			final String info = json.getString("info");
			switch (r.getStatus()) {
			case OK:
				activity.runOnUiThread(new PersonMyDKSuccessRunnable(this, json));
				break;
			case RECONNECT:
				activity.request.hideLoading();
				// Reloads with this handler's forceRefresh, on the thread that delivered the
				// response.
				activity.loadData(forceRefresh);
				break;
			default:
				activity.runOnUiThread(new PersonMyDKErrorRunnable(this, info));
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new PersonMyDKFinishRunnable(this));
	}
}
