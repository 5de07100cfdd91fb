package com.qualarel.didi.client.common.chat.chat;

import com.qualarel.didi.client.common.database.MsgCenterDao;

/**
 * Marks every message from the chat partner read, off the UI thread, when the chat screen comes
 * back to the front.
 */
class UnreadMarkThread extends Thread {
	final AChat chat;

	UnreadMarkThread(AChat chat) {
		this.chat = chat;
	}

	@Override
	public void run() {
		MsgCenterDao.getInstance().markRead(chat.toUserName.split("_")[0]);
	}
}
