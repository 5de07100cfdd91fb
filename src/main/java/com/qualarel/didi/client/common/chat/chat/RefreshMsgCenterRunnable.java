package com.qualarel.didi.client.common.chat.chat;

/**
 * Redraws the rows on the UI thread after a receipt, so their send state icons follow.
 */
class RefreshMsgCenterRunnable implements Runnable {
	final MsgCenterActivity activity;

	RefreshMsgCenterRunnable(MsgCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
