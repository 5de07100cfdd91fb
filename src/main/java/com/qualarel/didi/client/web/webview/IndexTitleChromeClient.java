/*
 * Copies each nonempty page title the WebView reports into the CommonWebview's title view, then
 * defers to the default chrome client; a null or empty title leaves the old text.
 */
package com.qualarel.didi.client.web.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class IndexTitleChromeClient extends WebChromeClient {

	final CommonWebview webview;

	IndexTitleChromeClient(CommonWebview commonWebview) {
		webview = commonWebview;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (title != null && !"".equals(title)) {
			webview.titleView.setText(title);
		}
		super.onReceivedTitle(view, title);
	}

}
