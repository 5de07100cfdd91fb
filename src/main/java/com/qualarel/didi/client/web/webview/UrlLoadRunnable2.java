/*
 * Loads the CommonWebview's loadUrl into its webView5 when run, reading both through the callback
 * at run time.
 */
package com.qualarel.didi.client.web.webview;

class UrlLoadRunnable2 implements Runnable {

	final CommonWebviewUrlCallback callback;

	UrlLoadRunnable2(CommonWebviewUrlCallback commonWebviewUrlCallback) {
		callback = commonWebviewUrlCallback;
	}

	@Override
	public void run() {
		callback.webview.webView5.loadUrl(callback.webview.loadUrl);
	}

}
