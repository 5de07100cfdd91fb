package com.qualarel.didi.client.common.chat.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

class ScrollModeHandler extends Handler
{
	final ImMessageAdapter chatPage;

	ScrollModeHandler(ImMessageAdapter chatPage)
	{
		super();
		this.chatPage = chatPage;
	}

	@Override
	public void handleMessage(Message message)
	{
		// The list jumps to the bottom on every data change. Any message sets this mode.
		this.chatPage.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}
}
