/*
 * Brings the results of SettingPwdFragment's requests onto the handler's thread and dispatches on
 * arg1. Code 1 completes a login and closes the host. Codes 2 and 4 show the message text. Code 3
 * goes back to the password login screen, and code 5 asks whether to retry registration. Codes 6
 * and 7 show fixed timeout and network texts.
 */
package com.qualarel.didi.client.common.login;

import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.animation.MessageTexts;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONObject;

/**
 *SettingPwdFragment类的handler
 *
 */
class SettingPwdHandler extends Handler {
	final SettingPwdFragment fragment;
	SettingPwdHandler(SettingPwdFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.arg1) {
			//登录成功
			case 1:{
				JsonWrapper jw = (JsonWrapper)msg.obj;
				JSONObject data = jw.getObject("data");
				String info = jw.getString("info");
				//显示登录成功提示
				fragment.showToast(info, ToastUtil.ToastStyle.LOAD_NOIMG);
				// The toast comes first and handleLoginResult stores the login next. Only then
				// does finishActivity close the host, so the stored state already exists when the
				// host goes away.
				fragment.handleLoginResult(data);
				fragment.finishActivity();
				break;
			}
			//网络请求失败
			case 2:
				String info = (String)msg.obj;
				fragment.showToast(info, ToastUtil.ToastStyle.LOAD_NOIMG);
				break;
			//返回到之前的登录界面
			case 3: {
				fragment.showToast((String)msg.obj, ToastUtil.ToastStyle.LOAD_NOIMG);
				// The saved mobile and the avatar URL are cleared, so the password login screen
				// opens without the previous account.
				fragment.saveLastMobile(null);
				ClientApplication.getInstance().setAvatarUrl(null);
				// 跳转回登录界面
				android.support.v4.app.FragmentTransaction transaction = fragment.fragmentManager.beginTransaction();
				transaction.replace(R.id.login_frame, new PwdLoginFragment(fragment.context,fragment.fragmentManager));
				transaction.addToBackStack((String) null);
				transaction.commit();
				break;
			}
			case 4:
				fragment.showToast((String)msg.obj, ToastUtil.ToastStyle.LOAD_NOIMG);
				break;
			// 是否重新填写注册资料
			case 5:
				fragment.showRetryDialog((String)msg.obj);
				break;
			// 网络请求超时
			case 6:
				fragment.showToast(MessageTexts.getTimeoutText(), ToastUtil.ToastStyle.LOAD_NOIMG);
				break;
			// 网络不可用
			case 7:
				fragment.showToast(MessageTexts.getNetworkErrorText(), ToastUtil.ToastStyle.LOAD_NOIMG);
				// Codes without a case fall through the switch and are ignored.
				break;
		}
	}
}
