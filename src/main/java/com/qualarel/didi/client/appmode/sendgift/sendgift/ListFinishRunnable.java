package com.qualarel.didi.client.appmode.sendgift.sendgift;

/**
 * Calls onResponseHandled after every response, even one that failed to parse.
 */
class ListFinishRunnable implements Runnable {

	final GiftListResponseHandler handler;
	
	ListFinishRunnable(final GiftListResponseHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		handler.callback.onResponseHandled();
	}

}
