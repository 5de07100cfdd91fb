/*
 * On click, closes the adapter's delete popup and asks the adapter to remove the message at the
 * stored position, passing the message's _id.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

class DeleteMsgListener implements View.OnClickListener
{
	final ImMessageAdapter chatPage;
	final int position;
	final XmppMsgBean msg;

	DeleteMsgListener(ImMessageAdapter chatPage, int position, XmppMsgBean msg)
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
	}
}
