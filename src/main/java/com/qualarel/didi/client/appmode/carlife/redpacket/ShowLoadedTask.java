/*
 * Posted 500 ms after a page finishes without error, it stops the loading animation and shows the
 * web view in place of the loading and reconnect layouts.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

class ShowLoadedTask implements Runnable {

	final HelpWebViewClient client;

	ShowLoadedTask(HelpWebViewClient client) {
		this.client = client;
	}

	// 网络请求成功
	@Override
	public void run() {
		client.fragment.musicLoading.stopLoading(); // 停止加载动画
		client.fragment.loadingLayout.setVisibility(View.GONE);
		client.fragment.webView.setVisibility(View.VISIBLE);
        client.fragment.reconnectLayout.setVisibility(View.GONE);
	}
}
