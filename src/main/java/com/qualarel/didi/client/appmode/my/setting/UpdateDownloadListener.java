/*
 * Starts the update download from the update screen unless getBackground() is true, in which case
 * it only shows the in-progress notice. The service receives the version URL, a local file path
 * built from that URL, a thread count and the version cache directory.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.NewVersionService;

class UpdateDownloadListener implements View.OnClickListener {

	final PersonalSettingUpdate activity;
	UpdateDownloadListener(PersonalSettingUpdate activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.app.getBackground()) {
			activity.showToast(activity.app, activity.app.getString(R.string.newest_version_download_ing), 0);
		} else {
			activity.showToast(activity.app, activity.app.getString(R.string.download_now), 0);
			Intent intent = new Intent(activity, NewVersionService.class);
			intent.putExtra("url", activity.versionUrl);
			intent.putExtra("path", activity.buildVersionFilePath(activity.versionUrl));
			// The thread count is put as the String "4", not as an int extra.
			intent.putExtra("threadCound", "4");
			intent.putExtra("mdir", PersonalSettingUpdate.getVersionCacheDir());
			activity.startService(intent);
		}
	}
}
