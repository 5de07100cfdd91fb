/*
 * Response handler that, on an OK status, posts MallDetailPayRunnable to the detail activity's UI
 * thread to reopen the order list; any other status does nothing.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class MallDetailLoadHandler implements ResponseListener {

	final OrderMallDetailActivity activity;

	MallDetailLoadHandler(OrderMallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
		try {
			// The body is parsed before the status is checked, so a body that is not valid JSON
			// throws here and nothing is posted even when the status is OK.
			new JsonWrapper(new JSONObject(response.getJson()));
			response.getInfo();
			switch (response.getStatus()) {
			case OK:
				activity.runOnUiThread(new MallDetailPayRunnable(this));
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
