/*
 * On click, closes the adapter's save popup, then passes its stored message id to the adapter's
 * savePicture.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

class ConfirmDeleteListener implements View.OnClickListener
{
	final ImMessageAdapter chatPage;
	final String msgId;

	ConfirmDeleteListener(ImMessageAdapter chatPage, String msgId)
	{
		this.chatPage = chatPage;
		this.msgId = msgId;
	}

	@Override
	public void onClick(View view)
	{
		this.chatPage.savePopup.dismiss();
		this.chatPage.savePicture(this.msgId);
	}
}
