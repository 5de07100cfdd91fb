/*
 * Hands a parsed GiftDetail to the handler's view through onResult; GiftDetailResponseHandler
 * posts it with runOnUiThread, so it runs on the UI thread.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import com.qualarel.didi.client.appmode.sendgift.bean.GiftDetail;

class DeliverGiftDetailRunnable implements Runnable {

	final GiftDetailResponseHandler handler;
	final GiftDetail detail;
	
	DeliverGiftDetailRunnable(final GiftDetailResponseHandler handler, final GiftDetail detail) {
		this.handler = handler;
		this.detail = detail;
	}
	
	@Override
	public void run() {	

		handler.view.onResult(detail);
	}

}
