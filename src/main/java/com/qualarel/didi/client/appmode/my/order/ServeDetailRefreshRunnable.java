/*
 * Shows the handler's stored ServeDetailBean through the activity's showOrderDetail once posted to
 * the UI thread.
 */
package com.qualarel.didi.client.appmode.my.order;

class ServeDetailRefreshRunnable implements Runnable {

	final ServeDetailLoadHandler handler;

	ServeDetailRefreshRunnable(ServeDetailLoadHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.activity.showOrderDetail(handler.bean);
	}
}
