package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

/**
 * The title's back button: leaves edit mode first, otherwise closes the system messages.
 */
class SystemBackClickListener implements View.OnClickListener {
	final MsgSystemsActivity activity;

	SystemBackClickListener(MsgSystemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
