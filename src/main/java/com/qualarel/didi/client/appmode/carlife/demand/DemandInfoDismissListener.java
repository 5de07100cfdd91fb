/*
 * Popup dismissal listener that logs the dismissal and hides the activity's shade layout, undoing
 * what DemandInfoShowRunnable does when it makes that layout visible.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;
import android.widget.PopupWindow;

import com.qualarel.didi.client.common.logging.Logger;

class DemandInfoDismissListener implements PopupWindow.OnDismissListener {
	final DiDiDemandInfoActivity activity;

	DemandInfoDismissListener(DiDiDemandInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		Logger.logDebug("DiDiDemandInfoActivity", "---dismiss");
		activity.shadeLayout.setVisibility(View.GONE);
	}
}
