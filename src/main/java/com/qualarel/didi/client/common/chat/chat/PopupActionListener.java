/*
 * On click, dismisses the adapter's save popup and calls removeMessage with the stored position
 * and the int stored as type.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

class PopupActionListener implements View.OnClickListener
{
	final ImMessageAdapter chatPage;
	final int position;
	final int type;

	PopupActionListener(ImMessageAdapter chatPage, int position, int type)
	{
		this.chatPage = chatPage;
		this.position = position;
		this.type = type;
	}

	@Override
	public void onClick(View view)
	{
		this.chatPage.savePopup.dismiss();
		this.chatPage.removeMessage(this.position, this.type);
	}
}
