/*
 * Handler that, for any message it receives, calls the adapter's bindAcceptedDemand with the
 * message bean and view holder captured at construction; what and obj are ignored.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

class MsgUpdateHandler extends Handler
{
	final ImMessageAdapter chatPage;
	final XmppMsgBean msg;
	final ImMessageAdapter.ViewHolder callback;

	MsgUpdateHandler(ImMessageAdapter chatPage, XmppMsgBean msg, ImMessageAdapter.ViewHolder callback)
	{
		this.chatPage = chatPage;
		this.msg = msg;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message message)
	{
		this.chatPage.bindAcceptedDemand(this.msg, this.callback);
	}
}
