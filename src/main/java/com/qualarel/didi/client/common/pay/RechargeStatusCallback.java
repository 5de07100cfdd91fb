/*
 * Handles the recharge check reply for PayResultInfoActivity. An OK reply with status "1" opens
 * the purse page. Any other OK status loads the failure URL, and so does any non-timeout failure.
 * Timeouts follow the activity's retryPending two-strike rule.
 */
package com.qualarel.didi.client.common.pay;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeStatusCallback implements ResponseListener {
	final PayResultInfoActivity activity;

	RechargeStatusCallback(PayResultInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
		try {
			Logger.logInfo("PayResultInfoActivity",
					"checkRecharge=" + response.getStatus());
			Logger.logInfo("PayResultInfoActivity",
					"-----result:" + response.getJson());
			// Parsing comes before the status switch, so an unparseable body, even on a timeout,
			// only prints a stack trace and the page is left as it is.
			JsonWrapper jo = new JsonWrapper(new JSONObject(
					response.getJson()));
			switch (response.getStatus()) {
			case OK:
				if ("1".equals(jo.getString("status"))) {
					activity.runOnUiThread(new OpenPurseRunnable(this));
				} else {
					activity.runOnUiThread(new RechargeRetryRunnable(this));
				}
				break;
			// The first timeout only sets retryPending; the second calls checkRecharge again and
			// then clears the flag.
			case TIMEOUT:
				if (activity.retryPending) {
					activity.checkRecharge();
					activity.retryPending = false;
				} else {
					activity.retryPending = true;
				}
				break;
			default:
				activity.runOnUiThread(new RechargeFailRunnable(this));
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
