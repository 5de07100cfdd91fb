/*
 * Delivers the info text of a FAILED gift index response to the callback's onError, on the UI
 * thread.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

class ListFailedRunnable implements Runnable {

	final GiftListResponseHandler handler;
	final String message;
	
	ListFailedRunnable(final GiftListResponseHandler handler, final String msg) {
		this.handler = handler;
		message = msg;
	}
	
	@Override
	public void run() {
		handler.callback.onError(message);
	}

}
