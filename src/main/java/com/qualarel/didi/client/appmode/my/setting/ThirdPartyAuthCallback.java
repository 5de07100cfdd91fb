/*
 * Turns ShareSDK authorization results into messages for the account screen's auth handler, with
 * arg1 as the outcome code: 0 for success, 1 for cancel and 2 for error. A success message carries
 * the platform user id and the pending platform code in a Bundle, under openid and type. Cancel
 * and error messages carry the platform name in obj.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ThirdPartyAuthCallback implements PlatformActionListener {

	final PersonalSettingAccountManage activity;

	ThirdPartyAuthCallback(PersonalSettingAccountManage activity){
		this.activity = activity;
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message message = new Message();
	        // 失败
        message.arg1 = 2;
        message.obj = platform.getName();
        activity.authHandler.sendMessage(message);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		String openId = platform.getDb().getUserId();
		// 成功
        Message message = new Message();
        message.arg1 = 0;
        Bundle bundle = new Bundle();
        bundle.putString("openid", openId);
        // pendingCode is the value the bind listener set just before calling authorize, for
        // example qq.
        bundle.putString("type", activity.pendingCode);
        message.setData(bundle);
        activity.authHandler.sendMessage(message);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message message = new Message();
        message.arg1 = 1;
        message.obj = platform.getName();
        activity.authHandler.sendMessage(message);
	}
}
