/*
 * Logs the start and the end of each page load in the index WebView and otherwise keeps the
 * default WebViewClient behaviour.
 */
package com.qualarel.didi.client.web.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.common.logging.Logger;

class IndexWebViewClient extends WebViewClient {

	final DiDiIndex indexPage;

	IndexWebViewClient(DiDiIndex index) {
		indexPage = index;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		Logger.logDebug(DiDiIndex.TAG, "mWebView onPageStarted is run");

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		Logger.logDebug(DiDiIndex.TAG, "mWebView onPageFinished is run");

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Returning the default result lets the WebView load the link itself instead of handing it
		// to the app.
		return super.shouldOverrideUrlLoading(view, url);
	}

}
