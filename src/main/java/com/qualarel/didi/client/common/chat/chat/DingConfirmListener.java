package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow;

/**
 * The ding dialog's confirm button: sends the ding for the merchant id captured when the dialog
 * was built.
 */
class DingConfirmListener implements BasePopupWindow.ViewCallback {
	final PersonalChat chat;
	final String mid;

	DingConfirmListener(PersonalChat chat, String mid) {
		this.chat = chat;
		this.mid = mid;
	}

	@Override
	public void onViewAction(View view) {
		chat.setMid(mid);
	}
}
