/*
 * Runs on the UI thread to show the single shared upgrade dialog: the first call builds it with
 * the too-old message and an upgrade button, and later calls only re-show it when it is hidden.
 */
package com.qualarel.didi.client;

import android.content.Context;

import com.qualarel.didi.client.common.views.NoticeDialog;

final class VersionUpgradeTask implements Runnable {
	final Context context;
	final String url;

	VersionUpgradeTask(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void run() {
		// Once created, the dialog keeps the first context and URL; a later call with a different
		// url still reuses the old listener.
		if (ActivityStack.upgradeDialog == null){
			ActivityStack.upgradeDialog = new NoticeDialog(this.context, this.context.getString(R.string.download_version_too_old), this.context.getString(R.string.app_name), this.context.getString(R.string.upgrade_now),new UpgradeConfirmListener(this));
			// Key dismissal and cancelling are both turned off, so the dialog stays open until it
			// is confirmed.
			ActivityStack.upgradeDialog.setKeyDismissEnabled(false);
			ActivityStack.upgradeDialog.setCancelable(false);
			ActivityStack.upgradeDialog.show();
		}else{
			if (ActivityStack.upgradeDialog .isShowing() == false){
				ActivityStack.upgradeDialog.show();
			}
		}
	}
}
