/*
 * Click listener for a consult reply. On click it passes the consult's message id and the chat
 * message's car type to the adapter's openHotGoods.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

import com.qualarel.didi.client.common.chat.beans.MsgConsultBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

/**
 * consult reply click
 * 
 */
class ConsultReplyClickListener implements View.OnClickListener {
	final ImMessageAdapter adapter;
	final MsgConsultBean msgConsult;
	final XmppMsgBean xmppMsg;

	ConsultReplyClickListener(ImMessageAdapter adapter, MsgConsultBean msgconsult,
			XmppMsgBean xmppMsgbean) {
		this.adapter = adapter;
		this.msgConsult = msgconsult;
		this.xmppMsg = xmppMsgbean;
	}

	@Override
	public void onClick(View v) {
		// Both values are read from the held beans at click time, not at construction, so later
		// changes to those beans are picked up.
		adapter.openHotGoods(msgConsult.getMsgid(), xmppMsg.getCarType());
	}
}
