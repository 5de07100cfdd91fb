/*
 * Passes the parsed GiftIndexData to the handler's callback through onResult;
 * GiftListResponseHandler posts it with runOnUiThread, ahead of its finish step.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import com.qualarel.didi.client.appmode.sendgift.bean.GiftIndexData;

class DeliverGiftListRunnable implements Runnable {

	final GiftListResponseHandler handler;
	final GiftIndexData data;
	
	DeliverGiftListRunnable(final GiftListResponseHandler handler, final GiftIndexData list) {
		this.handler = handler;
		data = list;
	}
	
	@Override
	public void run() {
		
		handler.callback.onResult(data);
	}

}
