package com.qualarel.didi.client.common.chat.chat;

import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

/**
 * The same long press as ChatLongClickListener: a voice row's delete-only popup.
 */
class ChatItemLongClickListener extends ChatLongClickListener {

	ChatItemLongClickListener(ImMessageAdapter chatPage, int position, XmppMsgBean msg) {
		super(chatPage, position, msg);
	}
}
