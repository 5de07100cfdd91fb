/*
 * Web client for the goods detail screen. After each page finishes, it clears the title bar
 * background and, after a flagged load, drops the back history. Login links are caught so a
 * logged-out user goes to the native login screen instead.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.IntentHelper;

class DetailWebViewClient extends WebViewClient {

	final HotGoodsDetail detailActivity;

	DetailWebViewClient(HotGoodsDetail detailLayout) {
		this.detailActivity = detailLayout;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		/*
		 * 清空背景透明色
		 */
		detailActivity.titleLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));

		Logger.logDebug("HotGoodsDetail", "loadUrl:" + detailActivity.url);

		/*
		 * 初次加载Url后清空历史记录
		 */
		if (detailActivity.loginUrlLoaded) {
			// History is cleared and the flag reset only for the load that set it, so later pages
			// keep normal back navigation.
			detailActivity.webView.clearHistory();
			detailActivity.loginUrlLoaded = false;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.logDebug("HotGoodsDetail", "Override Url:" + url);

		boolean retVal = true;

		if (url.contains("user/login")) {
			/*
			 * 先判断登录状态
			 */
			if (LoginJudge.isLoggedIn()) {
				retVal = super.shouldOverrideUrlLoading(view, url);
			} else {
				// Records on the detail screen that login was started from here; retVal stays
				// true, so the web view does not load the link itself.
				detailActivity.goLogin = true;
				IntentHelper.openLogin(detailActivity);
			}
		} else {
			retVal = super.shouldOverrideUrlLoading(view, url);
		}

		return retVal;
	}

}
