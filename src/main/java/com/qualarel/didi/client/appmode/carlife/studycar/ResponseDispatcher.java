/*
 * Receives the demand-detail response and posts a DemandInfoParser to the activity's UI thread,
 * where the parsed result updates fields and views.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import com.qualarel.didi.client.common.http.ResponseListener;

class ResponseDispatcher implements ResponseListener {

	final StudyCarInfoActivity activity;

	ResponseDispatcher(StudyCarInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseListener.Response response) {
		activity.runOnUiThread(new DemandInfoParser(this, response));

	}
}
