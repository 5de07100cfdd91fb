/*
 * Confirm handler for the upgrade dialog. It starts NewVersionService with the download URL, the
 * target path from ActivityStack.buildVersionFilePath, the cache directory and a thread count.
 */
package com.qualarel.didi.client;

import android.content.Intent;

import com.qualarel.didi.client.common.NewVersionService;
import com.qualarel.didi.client.common.views.NoticeDialog;

class UpgradeConfirmListener implements NoticeDialog.Listener {
	final VersionUpgradeTask task;

	UpgradeConfirmListener(VersionUpgradeTask versionUpgradeTask) {
		this.task = versionUpgradeTask;
	}

	public void onConfirm() {
		Intent intent = new Intent();
		intent.setClass(this.task.context, NewVersionService.class);
		intent.putExtra("url", this.task.url);
		intent.putExtra("path", ActivityStack.buildVersionFilePath(this.task.url));
	    // The key is spelled threadCound and the value is the String "4", so the service must read
	    // it under that key as a string.
	    intent.putExtra("threadCound", "4");
	    intent.putExtra("mdir", ActivityStack.getVersionCacheDir());

		this.task.context.startService(intent);
	}
}
