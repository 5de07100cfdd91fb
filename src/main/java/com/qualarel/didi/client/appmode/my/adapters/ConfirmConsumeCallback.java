/*
 * Handles the server reply to a consume confirmation: after the JSON body parses, an OK status
 * posts ConfirmConsumeRunnable to the order activity's UI thread, and FAILED only logs the info
 * text.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import com.qualarel.didi.client.appmode.my._beans.ServeBean;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class ConfirmConsumeCallback implements ResponseListener {

	final ServeAdapter adapter;
	/**
	 * The whole bean is kept rather than an id, because ConfirmConsumeRunnable reads the order id
	 * from it when opening the evaluate screen.
	 */
	final ServeBean serve;
	
	ConfirmConsumeCallback(ServeAdapter adapter, ServeBean serve) {
		this.adapter = adapter;
		this.serve = serve;
	}

	@Override
	public void onResponse(Response response) {
		try {
			new JsonWrapper(new JSONObject(response.getJson()));

			String info = response.getInfo();
			switch (response.getStatus()) {
			case OK:
				Logger.logDebug("OrderServeItemAdapter", "确认完成消费");
				adapter.order.runOnUiThread(new ConfirmConsumeRunnable(this));
				break;
			case FAILED:
				Logger.logDebug("OrderServeItemAdapter", "info=" + info);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
