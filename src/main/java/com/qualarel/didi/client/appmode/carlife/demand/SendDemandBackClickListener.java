/*
 * Click listener that passes the click on to the activity's onBackPressed.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class SendDemandBackClickListener implements View.OnClickListener {
	final DiDiSendDemandActivity activity;

	SendDemandBackClickListener(DiDiSendDemandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
