/*
 * Handles the server reply to a delete request by parsing the JSON status. Status "1" posts
 * DeleteSuccessRunnable and any other value posts DeleteFailureRunnable, both to the UI thread.
 */
package com.qualarel.didi.client.common.share;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteResponseCallback implements ResponseListener {
	final CustomPromoteActivity activity;

	DeleteResponseCallback(CustomPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
		try {
			JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getJson()));
			String status = jsonWrapper.getString("status");
			if (status.equals("1")) {
				// runOnUiThread moves the toast and navigation onto the main thread, whichever
				// thread delivers the response.
				activity.runOnUiThread(new DeleteSuccessRunnable(this));
			} else {
				activity.runOnUiThread(new DeleteFailureRunnable(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
