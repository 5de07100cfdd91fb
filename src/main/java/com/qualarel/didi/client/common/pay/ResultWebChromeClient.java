/*
 * Copies each non-empty page title reported by the web view into the result activity's title view,
 * skipping this while that view is null. It then passes the title on to the default handling.
 */
package com.qualarel.didi.client.common.pay;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ResultWebChromeClient extends WebChromeClient {

	final PayResultInfoActivity activity;

	ResultWebChromeClient(PayResultInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (title != null && !"".equals(title)) {
			if (activity.titleView != null) {
				activity.titleView.setText(title);
			}
		}
		super.onReceivedTitle(view, title);
	}
}
