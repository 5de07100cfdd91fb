/*
 * Copies each page title the WebView reports into the owning activity's title view, logging it
 * first and then passing it on to the default chrome client handling.
 */
package com.qualarel.didi.client.web.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qualarel.didi.client.common.logging.Logger;

class ActivityTitleChromeClient extends WebChromeClient {

	final DianDiChengJin activity;

	ActivityTitleChromeClient(DianDiChengJin dianDiChengJin) {
		activity = dianDiChengJin;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		Logger.logDebug(DianDiChengJin.TAG, "DianDiChengjin title:" + title);

		// A null or empty title leaves the previous title text on screen.
		if (title != null && !"".equals(title)) {
			activity.titleView.setText(title);
		}
		super.onReceivedTitle(view, title);

	}
}
