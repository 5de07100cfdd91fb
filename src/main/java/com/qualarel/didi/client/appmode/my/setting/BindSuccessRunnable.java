/*
 * Refreshes the account screen's bind state after a successful bind, and is run on the UI thread.
 */
package com.qualarel.didi.client.appmode.my.setting;

class BindSuccessRunnable implements Runnable {

	final BindResultCallback callback;

	BindSuccessRunnable(BindResultCallback callback){
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.refreshBindStatus();
	}
}
