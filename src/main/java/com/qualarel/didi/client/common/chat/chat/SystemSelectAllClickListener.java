package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

/**
 * The select-all box selects every message of the list or none, and the delete label shows the
 * count.
 */
class SystemSelectAllClickListener implements View.OnClickListener {
	final MsgSystemsActivity activity;

	SystemSelectAllClickListener(MsgSystemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectedCount = activity.selectAllBox.isChecked() ? activity.msgList.size() : 0;
		activity.deleteButton.setText("删除" + "(" + activity.selectedCount + ")");
	}
}
