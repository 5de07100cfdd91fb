/*
 * Loads the activity's loadUrl into webView6, reading both through the callback at run time.
 */
package com.qualarel.didi.client.web.webview;

class LoadUrlRunnable2 implements Runnable {

	final LoadUrlCallback callback;

	LoadUrlRunnable2(LoadUrlCallback loadUrlCallback) {
		callback = loadUrlCallback;
	}

	@Override
	public void run() {
		// Any exception from the load is printed and swallowed, so it does not escape run.
		try {

			callback.activity.webView6.loadUrl(callback.activity.loadUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
