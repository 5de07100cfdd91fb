/*
 * Receives the login outcomes that LoginResponseCallback2 posts and acts on SecondLoginFragment
 * according to arg1. Code 1 carries the response wrapper and code 2 carries the error text. Other
 * codes are ignored.
 */
package com.qualarel.didi.client.common.login;

import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONObject;

/**
 * SecondLoginFragment的handler
 */
class SecondLoginHandler extends Handler {
	final SecondLoginFragment fragment;

	SecondLoginHandler(SecondLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.arg1) {
			//登录成功
			case 1:{
				JsonWrapper jw = (JsonWrapper)msg.obj;
				JSONObject data = jw.getObject("data");
				// handleLoginResult sets regNeeded first, so the check below sees the value from
				// this response.
				fragment.handleLoginResult(data);
				// 未注册时不关闭密码登录界面（PwdLogin）
				if (!fragment.regNeeded) {
					((PwdLogin)fragment.context).finish();
				}
				break;
			}
			//网络请求失败
			case 2:
				String info = (String)msg.obj;
				fragment.showToast(info, ToastUtil.ToastStyle.LOAD_NOIMG);
				break;
			default:
				break;
		}
	}
}
