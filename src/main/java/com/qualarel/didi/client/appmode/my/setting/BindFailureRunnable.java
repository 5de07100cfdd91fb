/*
 * Runs on the UI thread after a failed bind. It shows the server's info text as a toast and logs
 * the same text.
 */
package com.qualarel.didi.client.appmode.my.setting;

import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

class BindFailureRunnable implements Runnable {

	final BindResultCallback callback;
	/**
	 * The parsed response body, whose info field holds the failure text shown to the user.
	 */
	final JsonWrapper response;

	BindFailureRunnable(BindResultCallback callback, JsonWrapper response){
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void run() {
		callback.activity.showToast(response.getString("info"), ToastUtil.ToastStyle.LOAD_NOIMG);
		DebugLog.logDebug("PersonalSettingAccountManage", "FAILED:" + response.getString("info"));
	}
}
