/*
 * Runs on the UI thread and loads the result activity's web view, first with personalUrl when that
 * is non-empty and then with loadUrl.
 */
package com.qualarel.didi.client.common.pay;

import android.text.TextUtils;

class LoadUrlRunnable implements Runnable {

	final ResultWebLoader owner;
	LoadUrlRunnable(ResultWebLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(owner.activity.personalUrl)) {
			owner.activity.webView.loadUrl(owner.activity.personalUrl);
		}
		owner.activity.webView.loadUrl(owner.activity.loadUrl);
	}
}
