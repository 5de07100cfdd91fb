/*
 * When run, makes the activity's shade layout visible; DemandInfoDismissListener hides it again
 * when the popup is dismissed.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class DemandInfoShowRunnable implements Runnable {
	final DiDiDemandInfoActivity activity;

	DemandInfoShowRunnable(DiDiDemandInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shadeLayout.setVisibility(View.VISIBLE);
	}
}
