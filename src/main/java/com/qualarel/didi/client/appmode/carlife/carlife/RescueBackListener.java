/*
 * Title-bar back button for OneKeyRescue; it calls the activity's normal back handling, the same
 * as a hardware back press.
 */
package com.qualarel.didi.client.appmode.carlife.carlife;

import android.view.View;

/**
 * 返回
 */
class RescueBackListener implements View.OnClickListener {
	final OneKeyRescue activity;

	RescueBackListener(OneKeyRescue activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
