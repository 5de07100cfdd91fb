package com.qualarel.didi.client.appmode.carlife.carlife;

import android.view.KeyEvent;
import android.view.View;

/**
 * Consumes the hardware back key while the web view can go back. Both key-down and key-up are
 * consumed, but navigation happens only once, on release. When there is no history it returns
 * false, so the activity's default back handling applies.
 */
class ZeroAreaKeyListener implements View.OnKeyListener {

	final DiDiZeroArea activity;

	ZeroAreaKeyListener(DiDiZeroArea activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && activity.zeroAreaWebView.canGoBack()) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				activity.zeroAreaWebView.goBack();
			}
			return true;
		}
		return false;
	}

}
