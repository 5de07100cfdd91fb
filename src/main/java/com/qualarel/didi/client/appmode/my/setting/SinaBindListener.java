/*
 * Starts Sina Weibo authorization from the account screen when that account is not bound yet,
 * after a network check. Unlike the QQ and WeChat listeners, it does not check for a valid client.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

class SinaBindListener implements View.OnClickListener {

	final PersonalSettingAccountManage activity;
	SinaBindListener(PersonalSettingAccountManage activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.sinaBound) {
			if (XmppNetworkHelper.isConnectingToInternet(activity)) {
				// Recorded before authorize, so the auth callback labels the result as sina.
				activity.pendingCode = "sina";
				activity.authorize(SinaWeibo.NAME);
			} else {
				activity.showToast(activity.getString(R.string.network_error), ToastUtil.ToastStyle.LOAD_FAILURE);
			}
		}
	}
}
