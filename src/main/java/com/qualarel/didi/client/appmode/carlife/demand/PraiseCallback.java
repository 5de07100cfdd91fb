/*
 * Receives the server reply to a praise request, logs its JSON, and hands the reply to
 * PraiseResultRunnable on the UI thread along with the layout and view it will update.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;
import android.widget.LinearLayout;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;

class PraiseCallback implements ResponseListener {
	final DiDiSendDemandActivity activity;
	final LinearLayout layout;
	final View view;

	PraiseCallback(DiDiSendDemandActivity activity, LinearLayout layout,
			View view) {
		this.activity = activity;
		this.layout = layout;
		this.view = view;
	}

	@Override
	public void onResponse(Response result) {
		Logger.logDebug("devtag", "赞一下" + result.getJson());
		activity.runOnUiThread(new PraiseResultRunnable(this, result));
	}
}
