/*
 * Click listener that switches the activity between its list and map display through
 * toggleListMap; it submits nothing itself.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class SendDemandSubmitClickListener implements View.OnClickListener {
	final DiDiSendDemandActivity activity;

	SendDemandSubmitClickListener(DiDiSendDemandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleListMap();
	}
}
