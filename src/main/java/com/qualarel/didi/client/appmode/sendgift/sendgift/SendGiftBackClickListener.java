/*
 * On click, shows the activity's loading state first, then calls loadGifts with a null argument.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class SendGiftBackClickListener extends ThrottledClickListener {

	final SendGiftActivity activity;
	
	SendGiftBackClickListener(SendGiftActivity aty) {
		activity = aty;
	}

	@Override
	public void onSafeClick(View v) {
		activity.showLoading();
		activity.loadGifts(null);
	}
}
