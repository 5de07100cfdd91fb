package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

/**
 * A tap on a downloaded picture opens the image browser at its url.
 */
class ChatHolderClickListener implements View.OnClickListener {
	final ImMessageAdapter.DownloadTask task;

	ChatHolderClickListener(ImMessageAdapter.DownloadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View view) {
		task.adapter.openImageBrowser(task.url);
	}
}
