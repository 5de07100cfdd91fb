package com.qualarel.didi.client.appmode.carlife.carlife;

import android.view.View;

class ZeroAreaBackListener implements View.OnClickListener {

	final DiDiZeroArea activity;

	ZeroAreaBackListener(DiDiZeroArea activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView2.canGoBack()) {
			activity.webView2.goBack();
		} else {
			activity.finish();
		}
	}

}
