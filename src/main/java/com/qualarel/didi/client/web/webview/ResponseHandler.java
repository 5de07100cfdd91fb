/*
 * Handles a server response for one slot of the activity's imagePaths array, chosen by index at
 * construction. On OK the slot gets the returned data string, and on any other status it gets the
 * existing default marker; checkAndSend follows in both cases.
 */
package com.qualarel.didi.client.web.webview;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class ResponseHandler implements ResponseListener {

	/**
	 * The slot this handler writes in imagePaths; it must lie within the array's bounds.
	 */
	final int index;

	final DianDiChengJin activity;

	ResponseHandler(DianDiChengJin dianDiChengJin, int i) {

		activity = dianDiChengJin;
		index = i;
	}

	@Override
	public void onResponse(ResponseListener.Response response) {
		// If parsing throws a JSONException, the trace is printed, the slot stays unset and
		// checkAndSend is not called for this response.
		try {
			Logger.logDebug(DianDiChengJin.TAG,
					"receiveInfo:" + response.getJson());
			JsonWrapper json = new JsonWrapper(new JSONObject(response
					.getJson()));

			switch (response.getStatus()) {
			case OK:
				String imagePath = json.getString("data");
				activity.imagePaths[index] = imagePath;

				activity.checkAndSend();
				break;
			// Any non-OK status stores "default" in the slot, so checkAndSend still runs.
			default:
				activity.imagePaths[index] = "default";

				activity.checkAndSend();
				break;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
