package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

/**
 * A tap on an own picture opens the image browser at that picture.
 */
class CopyContentClickListener implements View.OnClickListener {
	final ImMessageAdapter chatPage;
	final XmppMsgBean msg;

	CopyContentClickListener(ImMessageAdapter chatPage, XmppMsgBean msg) {
		this.chatPage = chatPage;
		this.msg = msg;
	}

	@Override
	public void onClick(View view) {
		this.chatPage.openImageBrowser(this.msg.getContent());
	}
}
