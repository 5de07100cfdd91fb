/*
 * Defers binding of a demand card. It is a Handler built for one chat message and view holder, and
 * any message that reaches it makes the adapter bind that card into the holder.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

/**
 * chat message handler
 * 
 */
class ChatMessageHandler2 extends Handler {
	final ImMessageAdapter adapter;
	final XmppMsgBean xmppMessage;
	final ImMessageAdapter.ViewHolder holder;

	ChatMessageHandler2(ImMessageAdapter adapter, XmppMsgBean xmppMessage, ImMessageAdapter.ViewHolder viewHolder) {
		this.adapter = adapter;
		this.xmppMessage = xmppMessage;
		this.holder = viewHolder;
	}

	@Override
	public void handleMessage(Message msg) {
		// The Message itself is ignored. Its arrival alone triggers the bind, which runs on the
		// looper this Handler was created on.
		adapter.bindDemandCard(xmppMessage, holder);
		super.handleMessage(msg);
	}
}
