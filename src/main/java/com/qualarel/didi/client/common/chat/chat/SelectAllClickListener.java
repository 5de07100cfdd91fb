package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

/**
 * The "select all" label toggles the select-all checkbox, whose listener does the selecting.
 */
class SelectAllClickListener implements View.OnClickListener {
	final MsgCenterActivity activity;

	SelectAllClickListener(MsgCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cbSelectAll.setChecked(!activity.cbSelectAll.isChecked());
	}
}
