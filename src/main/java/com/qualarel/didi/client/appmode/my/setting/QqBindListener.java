/*
 * Starts QQ authorization from the account screen when QQ is not bound yet. The checks run in
 * order: bound state, then whether the QQ client is valid, then the network. Each failure shows
 * its own toast.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

class QqBindListener implements View.OnClickListener {

	final PersonalSettingAccountManage activity;
	QqBindListener(PersonalSettingAccountManage activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.qqBound) {
			if (ShareSDK.getPlatform(activity, QQ.NAME).isClientValid()) {
				if (XmppNetworkHelper.isConnectingToInternet(activity)) {
					// Set before authorize, so that ThirdPartyAuthCallback tags its success
					// message with qq as the type.
					activity.pendingCode = "qq";
					activity.authorize(QQ.NAME);
				} else {
					activity.showToast(activity.getString(R.string.network_error), ToastUtil.ToastStyle.LOAD_FAILURE);
				}
			} else {
				activity.showToast(activity.getResources().getString(R.string.personal_info_update_toast4), ToastUtil.ToastStyle.LOAD_FAILURE);
			}
		}
	}
}
