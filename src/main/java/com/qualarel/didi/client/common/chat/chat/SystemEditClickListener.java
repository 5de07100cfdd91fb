package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

/**
 * Switches edit mode on or off.
 */
class SystemEditClickListener implements View.OnClickListener {
	final MsgSystemsActivity activity;

	SystemEditClickListener(MsgSystemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setEditMode(activity.editMode);
	}
}
