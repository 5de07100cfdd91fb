/*
 * Ties the result activity's loading dialog to page loads: the dialog is shown when each page
 * starts and dismissed when it finishes. loadingDialog must therefore exist before the web view
 * loads anything.
 */
package com.qualarel.didi.client.common.pay;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ResultWebViewClient extends WebViewClient {

	final PayResultInfoActivity activity;

	ResultWebViewClient(PayResultInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// 开始页面加载
		activity.loadingDialog.show();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// 完成页面加载
		activity.loadingDialog.dismiss();
		super.onPageFinished(view, url);
	}
}
