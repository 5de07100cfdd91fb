/*
 * When the listener starts, posts LoadUrlRunnable2 to the activity's UI thread, which loads the
 * activity's loadUrl into webView6.
 */
package com.qualarel.didi.client.web.webview;

import com.qualarel.didi.client.common.listener.EmptyResultListener;

class LoadUrlCallback extends EmptyResultListener {

	final DianDiChengJin activity;

	LoadUrlCallback(DianDiChengJin dianDiChengJin) {
		activity = dianDiChengJin;
	}

	@Override
	public void onStart() {
		activity.runOnUiThread(new LoadUrlRunnable2(this));

	}

}
