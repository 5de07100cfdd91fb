/*
 * Builds and shows a GuideDialog for the given view, set with the send-command notice image and
 * map background image. A null view skips the dialog entirely.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.GuideDialog;

class GuideShowRunnable implements Runnable {
	final DiDiSendDemandActivity activity;
	final View view;

	GuideShowRunnable(DiDiSendDemandActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		if (view != null) {
			GuideDialog guideDialog = new GuideDialog(activity, view, false);
			guideDialog.setNoticeImage(R.drawable.guide_notice_send_commond);
			guideDialog.setBackgroundImage(R.drawable.guide_bg_send_commond_map);
			guideDialog.show();
		}
	}
}
