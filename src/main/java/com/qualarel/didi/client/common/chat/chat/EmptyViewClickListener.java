package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow;

/**
 * The ding dialog's cancel button: the dialog closes and nothing else happens.
 */
class EmptyViewClickListener implements BasePopupWindow.ViewCallback {
	final PersonalChat chat;

	EmptyViewClickListener(PersonalChat chat) {
		this.chat = chat;
	}

	@Override
	public void onViewAction(View view) {
	}
}
