/*
 * Handles a reply whose data field becomes the activity's voiceUrl and then triggers the demand
 * submission. Any status other than OK is reported on the UI thread through
 * SendDemandDataErrorRunnable.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class SendDemandDataCallback implements ResponseListener {
	final DiDiSendDemandActivity activity;

	SendDemandDataCallback(DiDiSendDemandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response result) {
		switch (result.getStatus()) {
		case OK:
			JsonWrapper jsonWrapper;
			try {
				jsonWrapper = new JsonWrapper(new JSONObject(result.getJson()));
				// voiceUrl must be set before submitDemand runs, so these two steps keep this
				// order; a parse failure skips the submission.
				activity.voiceUrl = jsonWrapper.getString("data");
				activity.submitDemand();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		default:
			activity.runOnUiThread(new SendDemandDataErrorRunnable(this, result));
			break;
		}
	}
}
