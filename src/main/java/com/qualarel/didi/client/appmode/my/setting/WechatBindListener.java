/*
 * Starts WeChat authorization from the account screen when WeChat is not bound yet. It checks that
 * the WeChat client is valid, then checks the network, and shows a separate toast for each
 * failure. When WeChat is already bound, the click does nothing.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

class WechatBindListener implements View.OnClickListener {

	final PersonalSettingAccountManage activity;
	WechatBindListener(PersonalSettingAccountManage activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.wechatBound) {
			if (ShareSDK.getPlatform(activity, Wechat.NAME).isClientValid()) {
				if (XmppNetworkHelper.isConnectingToInternet(activity)) {
					// Set before authorize, so ThirdPartyAuthCallback puts wechat in the success
					// message's type, which BindResultCallback then matches.
					activity.pendingCode = "wechat";
					activity.authorize(Wechat.NAME);
				} else {
					activity.showToast(activity.getString(R.string.network_error), ToastUtil.ToastStyle.LOAD_FAILURE);
				}
			} else {
				activity.showToast(activity.getResources().getString(R.string.personal_info_update_toast3), ToastUtil.ToastStyle.LOAD_FAILURE);
			}
		}
	}
}
