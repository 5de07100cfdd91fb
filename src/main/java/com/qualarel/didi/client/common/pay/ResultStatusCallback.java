/*
 * Handles the pay-result check for PayResultInfoActivity. An OK reply with status "1" loads the
 * success URL. Any other OK status loads the failure URL, and so does any non-timeout failure. A
 * timeout follows the retryPending two-strike rule.
 */
package com.qualarel.didi.client.common.pay;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class ResultStatusCallback implements ResponseListener {
	final PayResultInfoActivity activity;

	ResultStatusCallback(PayResultInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
		try {
			System.out.println("-----result:" + response.getJson());
			JsonWrapper jo = new JsonWrapper(new JSONObject(
					response.getJson()));
			switch (response.getStatus()) {
			case OK:
				if ("1".equals(jo.getString("status"))) {
					activity.runOnUiThread(new ResultReadyRunnable(this));
				} else {
					activity.runOnUiThread(new ResultRetryRunnable(this));
				}
				break;
			// retryPending is the same activity field the recharge check uses, so a timeout in one
			// check can count as the first strike for the other.
			case TIMEOUT:
				if (activity.retryPending) {
					activity.checkPayResult();
					activity.retryPending = false;
				} else {
					activity.retryPending = true;
				}
				break;
			default:
				activity.runOnUiThread(new ResultRetryRunnable(this));
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
