package com.qualarel.didi.client.appmode.carlife.carlife;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.common.logging.Logger;

/**
 * Web client for DiDiZeroArea. It hands tel: links to the phone dialer and ties the activity's
 * loading dialog to page start and finish.
 */
class ZeroAreaWebClient extends WebViewClient {

	final DiDiZeroArea activity;

	ZeroAreaWebClient(DiDiZeroArea activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.logDebug("DiDiZeroArea", "url=" + url);
		boolean ret = false;
		// Returning true for tel: links keeps the web view from trying to load them itself; any
		// other address goes to the default handling.
		if (url.startsWith("tel:")) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.DIAL");
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
			ret = true;
		} else {
			ret = super.shouldOverrideUrlLoading(view, url);
		}
		return ret;
	}

	// 加载完毕
	@Override
	public void onPageFinished(WebView view, String url) {
		// Dismisses the dialog that onPageStarted showed for this page.
		activity.loadingDialog.dismiss();
		super.onPageFinished(view, url);
	}

	// 开始加载
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Shown at every page start, including pages reached by links inside the web view, and
		// dismissed again in onPageFinished.
		activity.loadingDialog.show();
		super.onPageStarted(view, url, favicon);
	}

}
