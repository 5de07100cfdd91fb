/*
 * Handles the server reply to the set-city request by logging its info text and one line per known
 * status. It changes no state.
 */
package com.qualarel.didi.client.common.login;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

final class CityResultCallback implements ResponseListener {
	@Override
	public void onResponse(Response response) {

		// If the reply body is not valid JSON, the JSONException skips every log below, including
		// the info line, and only the stack trace is printed.
		try {
			@SuppressWarnings("unused")
			JsonWrapper jw = new JsonWrapper(new JSONObject(response.getJson()));
			Logger.logDebug(CityLoginReporter.TAG,
					"info=" + response.getInfo());
			switch (response.getStatus()) {
			case OK:
				Logger.logDebug(CityLoginReporter.TAG, "设置城市成功");
				break;
			case FAILED:
				Logger.logDebug(CityLoginReporter.TAG, "设置城市失败FAILED");
				break;
			case NOT_FOUND:
				Logger.logDebug(CityLoginReporter.TAG, "设置城市失败NOT_FOUND");
				break;
			case OFFLINE:
				Logger.logDebug(CityLoginReporter.TAG, "设置城市失败OFFLINE");
				break;
			case TIMEOUT:
				Logger.logDebug(CityLoginReporter.TAG, "设置城市失败TIMEOUT");
				break;
			case VERSIONLOW:
				Logger.logDebug(CityLoginReporter.TAG, "设置城市失败VERSIONLOW");
				break;
			// Any other status is ignored without a log line.
			default:
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
};
