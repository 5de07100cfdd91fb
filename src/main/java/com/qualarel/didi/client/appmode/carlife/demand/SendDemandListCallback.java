/*
 * Handles the merchant list reply for the send-demand map. Status 1 parses the merchants, together
 * with the keyword, into markers and sets listLoaded. Status 3 resets the urge button. Any other
 * status shows a timeout or info toast on the UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.appmode.carlife._beans.AroundMerchantBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class SendDemandListCallback implements ResponseListener {
	final DiDiSendDemandActivity activity;
	final String keyword;

	SendDemandListCallback(DiDiSendDemandActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void onResponse(Response result) {
		// The flag and the list are reset before parsing, so a failed or unparsable reply still
		// clears requesting and leaves an empty merchantList.
		activity.requesting = false;
		activity.merchantList = new ArrayList<AroundMerchantBean>();
		try {
			JsonWrapper json = new JsonWrapper(new JSONObject(result.getJson()));
			String status = json.getString("status");
			if ("1".equals(status)) {
				activity.merchantList = AroundMerchantBean
						.parseList(new JSONObject(result.getJson()), keyword);
				activity.mapFragment.addMarkers(activity.merchantList);
				activity.listLoaded = true;
			} else if ("3".equals(status)) {
				activity.mapFragment.resetUrgeButton();
			} else {
				// A TIMEOUT transport result gets the network timeout toast; every other case
				// shows the server's info text.
				if (result.getStatus() == ResponseStatus.TIMEOUT) {
					activity.runOnUiThread(new SendDemandTimeoutRunnable(this));
				} else {
					activity.runOnUiThread(new SendDemandToastRunnable(this,
							json));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
