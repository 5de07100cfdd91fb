/*
 * Handles the reply to publishing the note. It parses the JSON and passes its status and body to
 * UploadStatusRunnable on the UI thread, where success and failure are handled.
 */
package com.qualarel.didi.client.common.share;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResponseHandler implements ResponseListener {
	final CustomPromoteActivity activity;

	UploadResponseHandler(CustomPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
		try {
			JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getJson()));
			String status = jsonWrapper.getString("status");
			activity.runOnUiThread(new UploadStatusRunnable(this, status, jsonWrapper));
		} catch (JSONException e) {
			// A reply that cannot be parsed is only printed. No runnable is posted, so the loading
			// dialog is not dismissed here.
			e.printStackTrace();
		}
	}
}
