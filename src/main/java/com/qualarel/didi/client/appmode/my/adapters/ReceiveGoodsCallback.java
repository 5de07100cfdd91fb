/*
 * Handles the reply to a confirm-receipt request for serveBean: on OK status it posts
 * ReceiveGoodsRunnable to the UI thread, and other statuses are ignored.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.appmode.my._beans.ServeBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class ReceiveGoodsCallback implements ResponseListener {

	final OrderMallAdapter adapter;
	final ServeBean serveBean;

	ReceiveGoodsCallback(OrderMallAdapter adapter, ServeBean bean) {
		this.adapter = adapter;
		this.serveBean = bean;
	}

	@Override
	public void onResponse(Response response) {
		try {
			// Unparseable JSON throws here, so the status is never checked and the order stays
			// where it was.
			new JsonWrapper(new JSONObject(
					response.getJson()));

			response.getMessage();
			switch (response.getStatus()) {
			case OK:
				adapter.activity.runOnUiThread(new ReceiveGoodsRunnable(this));
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
