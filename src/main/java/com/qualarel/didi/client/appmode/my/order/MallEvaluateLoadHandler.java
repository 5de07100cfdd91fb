/*
 * Routes the evaluation data response by status: OK fills the list, FAILED shows the server's info
 * text and TIMEOUT shows a no-network tip, each posted to the UI thread.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONObject;

class MallEvaluateLoadHandler implements ResponseListener {

	final OrderMallEvaluate activity;

	MallEvaluateLoadHandler(OrderMallEvaluate activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
		try {
			JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
			String info = json.getString("info");
			switch (response.getStatus()) {
			case OK:
				activity.runOnUiThread(new MallEvaluateListRunnable(this, json));
				break;
			case FAILED:
				activity.runOnUiThread(new MallEvaluateInfoRunnable(this, info));
				break;
			case TIMEOUT:
				activity.runOnUiThread(new MallEvaluateNoNetRunnable(this));
				break;
			case RECONNECT:
				// RECONNECT resets the request and loads again directly on the callback's thread,
				// without posting to the UI thread.
				activity.evaluateRequest.reset();
				activity.loadEvaluateData();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any parse or other exception is only printed, so the screen gets no message.
			e.printStackTrace();
		}
	}

}
