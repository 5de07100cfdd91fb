package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

/**
 * A long press on a voice row opens the delete-only popup; a voice has no text to copy.
 */
class ChatLongClickListener implements View.OnLongClickListener {
	final ImMessageAdapter chatPage;
	final int position;
	final XmppMsgBean msg;

	ChatLongClickListener(ImMessageAdapter chatPage, int position, XmppMsgBean msg) {
		this.chatPage = chatPage;
		this.position = position;
		this.msg = msg;
	}

	@Override
	public boolean onLongClick(View view) {
		this.chatPage.showDeletePopup(this.position, view, this.msg, false);
		return true;
	}
}
