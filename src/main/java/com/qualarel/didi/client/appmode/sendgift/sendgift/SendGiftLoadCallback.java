/*
 * Applies gift index results to a SendGiftActivity: data becomes sections and the adapter is
 * rebuilt, warnings show the reconnect view, and an optional DoneCallback runs once the response
 * is handled.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import com.qualarel.didi.client.appmode.sendgift.callback.GiftCallback;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftIndexData;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftSection;

class SendGiftLoadCallback extends GiftCallback {

	final SendGiftActivity activity;
	final SendGiftActivity.DoneCallback callback;
	
	SendGiftLoadCallback(final SendGiftActivity aty, final SendGiftActivity.DoneCallback cab) {
		activity = aty;
		callback = cab;
	}
	
	@Override
	public void onResult(Object data) {
		// The cast matches DeliverGiftListRunnable, which passes a GiftIndexData.
		applyData((GiftIndexData) data);
	}
	
	public void applyData(GiftIndexData data) {
		activity.gifts = GiftSection.toSections(data);
		activity.setupAdapter();
		// Only a plain reload hides loading here; a caller with a done listener is told later, in
		// onResponseHandled.
		if (callback == null) {
			activity.hideLoading();
		}
	}

	@Override
	public void onWarning(String message) {
		activity.showReconnect();
	}

	@Override
	public void onResponseHandled() {
		// With a done listener, onDone runs after the result or warning, since the list handler
		// posts the finish step last.
		if (null != callback) {
			callback.onDone();
		}
	}
}
