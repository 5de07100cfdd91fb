/*
 * When run, loads the detail screen's url into its web view and prints, instead of propagating,
 * any exception from the load.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

class LoadUrlRunnable implements Runnable{
	
	final DetailWebClient task;
	
	LoadUrlRunnable(DetailWebClient task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		try {
			this.task.detail.webView.loadUrl(this.task.detail.url);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
