/*
 * Delivers the info text of a response with an unlisted status to the callback's onWarning, on the
 * UI thread.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

class ListErrorRunnable implements Runnable {

	final GiftListResponseHandler handler;
	final String message;
	
	ListErrorRunnable(final GiftListResponseHandler handler, final String msg) {
		this.handler = handler;
		message = msg;
	}
	
	@Override
	public void run() {
		handler.callback.onWarning(message);
	}

}
