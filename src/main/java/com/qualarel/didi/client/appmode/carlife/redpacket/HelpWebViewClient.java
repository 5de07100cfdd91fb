/*
 * WebView client for the help fragment: it records the addresses it navigates to and starts the
 * loading animation when a page begins. When a page finishes or fails, it posts a task 500 ms
 * later that shows either the page or the reconnect layout.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.common.DebugLog;

/**
 * web拦截数据
 * 
 */
class HelpWebViewClient extends WebViewClient {

	final HelpCashRedPacketFragment fragment;

	HelpWebViewClient(HelpCashRedPacketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Records the new address but returns the default result, so the WebView still handles the
		// navigation itself.
		fragment.currentUrl = url;
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// onPageFinished is also called after an error, so this check keeps it from replacing the
		// reconnect layout with the page.
		if(!fragment.loadFailed) { // 加载没有失败
			// handler is null after onDestroy, so nothing is posted once the fragment is
			// destroyed.
			if (null != fragment.handler) {
				fragment.handler.postDelayed(new ShowLoadedTask(this), 500);
			}
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (null != fragment.musicLoading) {
			fragment.musicLoading.startLoading(); // 加载动画
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	// 加载网页的错误提示
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Set before the task is posted so the later onPageFinished sees the failure;
		// RetryClickListener clears it.
		fragment.loadFailed = true; // 标记加载失败
		DebugLog.logDebug(HelpCashRedPacketFragment.TAG, "onReceivedError is run");
		if(null != fragment.handler) {
			fragment.handler.postDelayed(new ShowErrorTask(this), 500);
		}
	}
}
