/*
 * Long-click handler that asks the adapter to show its delete popup for the pressed view, the
 * stored position and message, passing true as the flag.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

class MsgMenuLongClickListener implements View.OnLongClickListener
{
	final ImMessageAdapter chatPage;
	final int position;
	final XmppMsgBean msg;

	MsgMenuLongClickListener(ImMessageAdapter chatPage, int position, XmppMsgBean msg)
	{
		this.chatPage = chatPage;
		this.position = position;
		this.msg = msg;
	}

	@Override
	public boolean onLongClick(View view)
	{
		this.chatPage.showDeletePopup(this.position, view, this.msg, true);
		// True marks the long click as consumed, which stops a regular click from following it.
		return true;
	}
}
