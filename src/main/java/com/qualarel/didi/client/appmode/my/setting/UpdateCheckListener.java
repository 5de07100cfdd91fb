/*
 * Popup action on the about screen that starts the update download. When getBackground() is true,
 * it only shows the newest_version_download_ing notice. Otherwise it shows the download_now notice
 * and starts NewVersionService with the URL.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.NewVersionService;
import com.qualarel.didi.client.common.views.BasePopupWindow;
import com.qualarel.didi.client.common.views.ToastUtil;

class UpdateCheckListener implements BasePopupWindow.ViewCallback {

	/**
	 * Neither field is assigned in this class, so both must be set before onViewAction runs.
	 */
	PersonalSettingAbout activity;
	String url;
	
	@Override
	public void onViewAction(View v) {
		if(ClientApplication.getInstance().getBackground()) {
			activity.showLoadError(activity.getString(R.string.newest_version_download_ing), ToastUtil.ToastStyle.LOAD_FAILURE); 
		} else {
			activity.showLoadError(activity.getString(R.string.download_now), ToastUtil.ToastStyle.LOAD_SUCCESS); 
			Intent intent = new Intent(activity.context,NewVersionService.class);
			intent.putExtra("url", url);
			activity.startService(intent);
		}
	}
}
