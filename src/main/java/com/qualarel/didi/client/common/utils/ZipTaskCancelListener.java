/*
 * Cancels the extraction task, allowing interruption, when its progress dialog is cancelled.
 */
package com.qualarel.didi.client.common.utils;

import android.content.DialogInterface;

class ZipTaskCancelListener implements DialogInterface.OnCancelListener {

	final ZipExtractorTask task;

	ZipTaskCancelListener(ZipExtractorTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
