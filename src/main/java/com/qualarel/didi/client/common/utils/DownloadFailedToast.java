/*
 * Shows a short "download failed" toast using the context of the given FileDownloadTask; the task
 * posts it with runOnUiThread.
 */
package com.qualarel.didi.client.common.utils;

import android.widget.Toast;

class DownloadFailedToast implements Runnable {

	final FileDownloadTask task;

	DownloadFailedToast(FileDownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(task.context, "下载失败，请去官网下载", Toast.LENGTH_SHORT).show();
	}
}
