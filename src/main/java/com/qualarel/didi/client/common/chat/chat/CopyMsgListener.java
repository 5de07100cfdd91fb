/*
 * On click, closes the adapter's delete popup and copies the stored message's content to the
 * system clipboard.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.view.View;

import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

class CopyMsgListener implements View.OnClickListener
{
	final ImMessageAdapter chatPage;
	final XmppMsgBean msg;

	CopyMsgListener(ImMessageAdapter chatPage, XmppMsgBean msg)
	{
		this.chatPage = chatPage;
		this.msg = msg;
	}

	@Override
	@SuppressLint({"NewApi"})
	public void onClick(View view)
	{
		this.chatPage.deletePopup.dismiss();
		// "clipboard" is the value of Context.CLIPBOARD_SERVICE, and the result is cast to
		// android.content.ClipboardManager, whose setText stores the content as plain text.
		ClipboardManager clipboard = (ClipboardManager) this.chatPage.context.getSystemService("clipboard");
		clipboard.setText(this.msg.getContent());
	}
}
