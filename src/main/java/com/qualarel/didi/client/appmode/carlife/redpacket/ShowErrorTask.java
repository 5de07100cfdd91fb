/*
 * Posted 500 ms after a WebView error, it stops the loading animation, hides the loading layout
 * and the page, and shows the reconnect layout.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

class ShowErrorTask implements Runnable {

	final HelpWebViewClient client;

	ShowErrorTask(HelpWebViewClient client) {
		this.client = client;
	}

	/**
	 * 网络请求错误
	 */
	@Override
	public void run() {
		client.fragment.musicLoading.stopLoading(); // 停止加载动画
		client.fragment.loadingLayout.setVisibility(View.GONE);
		client.fragment.webView.setVisibility(View.GONE);
		client.fragment.reconnectLayout.setVisibility(View.VISIBLE);
	}
}
