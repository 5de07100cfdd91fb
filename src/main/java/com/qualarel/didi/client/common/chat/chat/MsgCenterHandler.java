package com.qualarel.didi.client.common.chat.chat;

import android.os.Handler;
import android.os.Message;

/**
 * Any message reloads the message centre's entries.
 */
class MsgCenterHandler extends Handler {
	final MsgCenterActivity activity;

	MsgCenterHandler(MsgCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadData();
		activity.updateEmptyView();
	}
}
