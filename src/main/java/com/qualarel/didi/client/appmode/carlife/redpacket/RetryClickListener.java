/*
 * Retry handler for the help fragment's reconnect layout: it clears loadFailed, puts the views
 * back in the loading state, and reloads the same host-plus-url address that initViews uses.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.web.WebLoader;

class RetryClickListener implements View.OnClickListener {

	final HelpCashRedPacketFragment fragment;

	RetryClickListener(HelpCashRedPacketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Cleared first so that onPageFinished for this load can show the page again.
		fragment.loadFailed = false;
		DebugLog.logDebug(HelpCashRedPacketFragment.TAG, "重新网络请求");
		// 隐藏加载主题和数据为空布局
		fragment.webView.setVisibility(View.GONE);
		fragment.loadingLayout.setVisibility(View.VISIBLE);
		fragment.reconnectLayout.setVisibility(View.GONE);
		// 加载web地址
		WebLoader loader = new WebLoader(2,"http://www.app.example" + fragment.url);
		fragment.currentUrl = loader.getUrl();
		loader.load(fragment.webView);
	}
}
