/*
 * Handles the cache-clear confirmation: cancelling does nothing, while confirming deletes the
 * htCache folder on external storage and puts the text it gets back into the settings center's
 * cache label.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.os.Environment;

import com.qualarel.didi.client.common.utils.FileSizeUtil;
import com.qualarel.didi.client.common.views.RemindDialog;

import java.io.File;

class ClearCacheDialogListener implements RemindDialog.RemindDialogListener {
	final ClearCacheClickListener clickListener;

	ClearCacheDialogListener(ClearCacheClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		File localFile = new File(Environment.getExternalStorageDirectory() + "/htCache/");
		// The label shows whatever string deleteRecursively returns, so its format is decided
		// there.
		String sizeStr = FileSizeUtil.deleteRecursively(localFile);
		clickListener.center.cacheText.setText(sizeStr);
	}
}
