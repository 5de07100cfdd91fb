package com.qualarel.didi.client.appmode.carlife.carlife;

import android.view.View;

/**
 * Title-bar back button for DiDiZeroArea. It steps back through the web view's history while there
 * is any, and finishes the activity only when no earlier page remains.
 */
class ZeroAreaBackListener implements View.OnClickListener {

	final DiDiZeroArea activity;

	ZeroAreaBackListener(DiDiZeroArea activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.zeroAreaWebView.canGoBack()) {
			activity.zeroAreaWebView.goBack();
		} else {
			activity.finish();
		}
	}

}
