/*
 * Reports a FAILED detail response to the handler's view through onError, carrying the info text,
 * on the UI thread.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

class DetailFailedRunnable implements Runnable {

	final GiftDetailResponseHandler handler;
	final String message;
	
	DetailFailedRunnable(final GiftDetailResponseHandler handler, final String msg) {
		this.handler = handler;
		message = msg;
	}
	
	@Override
	public void run() {
		
		handler.view.onError(message);
	}

}
