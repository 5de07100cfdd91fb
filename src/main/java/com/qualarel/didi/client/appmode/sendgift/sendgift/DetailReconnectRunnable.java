/*
 * Reports a RECONNECT detail response to the handler's view through onWarning with the info text;
 * it is posted after loading is hidden.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

class DetailReconnectRunnable implements Runnable {

	final GiftDetailResponseHandler handler;
	final String message;
	
	DetailReconnectRunnable(final GiftDetailResponseHandler handler, final String msg) {
		this.handler = handler;
		message = msg;
	}
	
	@Override
	public void run() {
		
		handler.view.onWarning(message);
	}

}
