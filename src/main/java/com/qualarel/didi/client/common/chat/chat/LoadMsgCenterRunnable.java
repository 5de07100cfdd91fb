package com.qualarel.didi.client.common.chat.chat;

/**
 * Reloads the entries on the UI thread after a message arrived.
 */
class LoadMsgCenterRunnable implements Runnable {
	final MsgCenterActivity activity;

	LoadMsgCenterRunnable(MsgCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadData();
		activity.updateEmptyView();
	}
}
