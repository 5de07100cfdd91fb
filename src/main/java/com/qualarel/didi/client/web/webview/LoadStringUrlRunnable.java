/*
 * Loads a URL that is fixed at construction into the activity's webView6 when run, so the load can
 * be posted as a task.
 */
package com.qualarel.didi.client.web.webview;

class LoadStringUrlRunnable implements Runnable {

	final DianDiChengJin activity;

	final String url;

	LoadStringUrlRunnable(DianDiChengJin dianDiChengJin, String pageUrl) {
		activity = dianDiChengJin;
		url = pageUrl;
	}

	@Override
	public void run() {
		activity.webView6.loadUrl(url);
	}

}
