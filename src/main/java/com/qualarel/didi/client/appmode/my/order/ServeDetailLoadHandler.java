/*
 * On an OK response, posts ServeDetailRefreshRunnable to the detail activity's UI thread to show
 * the bean given at construction; other statuses do nothing.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.appmode.my._beans.ServeDetailBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class ServeDetailLoadHandler implements ResponseListener {

	final OrderMallDetailActivity activity;

	final ServeDetailBean bean;

	ServeDetailLoadHandler(OrderMallDetailActivity activity, ServeDetailBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onResponse(Response response) {
		try {
			// Parsing runs first, so invalid JSON throws JSONException and nothing is shown even
			// with an OK status; the body's contents are otherwise not read.
			new JsonWrapper(new JSONObject(response.getJson()));
			response.getInfo();
			switch (response.getStatus()) {
			case OK:
				activity.runOnUiThread(new ServeDetailRefreshRunnable(this));
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
