package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

/**
 * A long press on an own picture opens the save/delete popup; delete removes the row by its _id.
 */
class MessageLongClickListener implements View.OnLongClickListener {
	final ImMessageAdapter chatPage;
	final int position;
	final XmppMsgBean msg;

	MessageLongClickListener(ImMessageAdapter chatPage, int position, XmppMsgBean msg) {
		this.chatPage = chatPage;
		this.position = position;
		this.msg = msg;
	}

	@Override
	public boolean onLongClick(View view) {
		this.chatPage.showSavePicturePopup(this.position, this.msg.get_id(), view, this.msg.getContent());
		return true;
	}
}
