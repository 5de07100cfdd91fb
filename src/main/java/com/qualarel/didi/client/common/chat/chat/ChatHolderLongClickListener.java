package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

/**
 * A long press on a downloaded picture opens the save/delete popup for the local file; delete
 * removes the row by its _id.
 */
class ChatHolderLongClickListener implements View.OnLongClickListener {
	final ImMessageAdapter.DownloadTask task;
	final String localFilePath;

	ChatHolderLongClickListener(ImMessageAdapter.DownloadTask task, String localFilePath) {
		this.task = task;
		this.localFilePath = localFilePath;
	}

	@Override
	public boolean onLongClick(View view) {
		task.adapter.showSavePicturePopup(task.position, task.messageId, view, localFilePath);
		return true;
	}
}
