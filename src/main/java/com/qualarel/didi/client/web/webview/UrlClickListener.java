/*
 * On click, has the WebLoader given at construction load into the activity's webView6, so the
 * loading behaviour depends on which loader is supplied.
 */
package com.qualarel.didi.client.web.webview;

import android.view.View;

import com.qualarel.didi.client.web.WebLoader;

class UrlClickListener implements View.OnClickListener {

	final DianDiChengJin activity;

	final WebLoader callback;

	UrlClickListener(DianDiChengJin dianDiChengJin, WebLoader webLoader) {
		activity = dianDiChengJin;
		callback = webLoader;
	}

	@Override
	public void onClick(View v) {
		callback.load(activity.webView6);

	}

}
