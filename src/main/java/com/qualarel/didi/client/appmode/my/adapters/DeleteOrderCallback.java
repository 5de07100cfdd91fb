/*
 * Handles the server reply to a delete-order request: on OK status it posts DeleteOrderRunnable to
 * the UI thread, which calls the mall fragment's removeOrderFromAllAndCompleted; any other status
 * does nothing.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class DeleteOrderCallback implements ResponseListener {

	final OrderMallAdapter adapter;
	final String orderId;

	DeleteOrderCallback(OrderMallAdapter adapter, String orderId) {
		this.adapter = adapter;
		this.orderId = orderId;
	}

	@Override
	public void onResponse(Response response) {
		try {
			// Malformed JSON throws here and skips the status check, so the order is left in the
			// lists.
			new JsonWrapper(new JSONObject(
					response.getJson()));

			response.getMessage();
			switch (response.getStatus()) {
			case OK:
				adapter.activity.runOnUiThread(new DeleteOrderRunnable(this));
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
