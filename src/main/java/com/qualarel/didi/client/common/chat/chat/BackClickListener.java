package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

/**
 * The title's back button: leaves edit mode first, otherwise closes the message centre.
 */
class BackClickListener implements View.OnClickListener {
	final MsgCenterActivity activity;

	BackClickListener(MsgCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
