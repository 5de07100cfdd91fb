/*
 * When the listener starts, it posts a load of the CommonWebview's stored loadUrl to the UI thread
 * through UrlLoadRunnable2.
 */
package com.qualarel.didi.client.web.webview;

import com.qualarel.didi.client.common.listener.EmptyResultListener;

class CommonWebviewUrlCallback extends EmptyResultListener {

	final CommonWebview webview;

	CommonWebviewUrlCallback(CommonWebview commonWebview) {
		webview = commonWebview;
	}

	@Override
	public void onStart() {// 开始调用再执行
		// A null or empty loadUrl means nothing is posted at all.
		if (null != webview.loadUrl && !"".equals(webview.loadUrl)) {
			webview.runOnUiThread(new UrlLoadRunnable2(this));
		}
	}

}
