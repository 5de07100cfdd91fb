package com.qualarel.didi.client.appmode.my.adapters;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

/**
 * Close-order response: on OK the order is shown as closed, on the UI thread.
 */
class OrderResponseCallback implements ResponseListener {

	final OrderMallAdapter adapter;
	final String orderId;

	OrderResponseCallback(OrderMallAdapter adapter, String orderId) {
		this.adapter = adapter;
		this.orderId = orderId;
	}

	@Override
	public void onResponse(Response response) {
		try {
			new JsonWrapper(new JSONObject(response.getJson()));
			switch (response.getStatus()) {
			case OK:
				adapter.activity.runOnUiThread(new RefreshOrderRunnable(this));
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
