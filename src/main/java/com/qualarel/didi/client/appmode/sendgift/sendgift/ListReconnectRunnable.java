/*
 * Delivers the info text of a RECONNECT gift index response to the callback's onWarning, on the UI
 * thread.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

class ListReconnectRunnable implements Runnable {

	final GiftListResponseHandler handler;
	final String message;
	
	ListReconnectRunnable(final GiftListResponseHandler handler, final String msg) {
		this.handler = handler;
		message = msg;
	}
	
	@Override
	public void run() {
		handler.callback.onWarning(message);
	}

}
