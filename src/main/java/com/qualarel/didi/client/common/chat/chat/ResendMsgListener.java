/*
 * On click, closes the delete popup, removes the message at the stored position by its _id, then
 * passes the message's mid to the adapter's updateCenterMsg.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

class ResendMsgListener implements View.OnClickListener
{
	final ImMessageAdapter chatPage;
	final int position;
	final XmppMsgBean msg;

	ResendMsgListener(ImMessageAdapter chatPage, int position, XmppMsgBean msg)
	{
		this.chatPage = chatPage;
		this.position = position;
		this.msg = msg;
	}

	@Override
	public void onClick(View view)
	{
		this.chatPage.deletePopup.dismiss();
		this.chatPage.removeMessage(this.position, this.msg.get_id());
		this.chatPage.updateCenterMsg(this.msg.mid);
	}
}
