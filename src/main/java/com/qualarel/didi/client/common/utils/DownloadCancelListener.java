package com.qualarel.didi.client.common.utils;

import android.content.DialogInterface;

/**
 * Cancels the download if the progress dialog is canceled.
 */
class DownloadCancelListener implements DialogInterface.OnCancelListener {

	final FileDownloadTask task;

	DownloadCancelListener(FileDownloadTask task) {
		this.task = task;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
