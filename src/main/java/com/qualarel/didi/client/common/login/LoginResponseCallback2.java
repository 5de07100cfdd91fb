/*
 * Carries the reply to a password login back to SecondLoginFragment's handler. It parses the body
 * first. On OK it stores the password it was built with and posts the wrapped JSON with arg1 1.
 * Any other status posts the server's info text with arg1 2.
 */
package com.qualarel.didi.client.common.login;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现密码登录网络请求回调监听（SecondLoginFragment界面的登录网络请求监听器）
 */
class LoginResponseCallback2 implements ResponseListener {
	/**
	 * This is the plain password captured when the request was made, so the value saved on success
	 * is exactly the one that was submitted.
	 */
	final String password;//登录所用密码
	final SecondLoginFragment fragment;

	LoginResponseCallback2(SecondLoginFragment fragment,String password) {
		this.password = password;
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ResponseListener.Response response) {
		try {
			JSONObject json = new JSONObject(response.getJson());
			JsonWrapper jw = new JsonWrapper(json);
			String info = jw.getString("info");
			switch (response.getStatus()) {
				case OK:
					Logger.logDebug("SecondLoginFragment","登录成功");
					//记录登录时输入的密码
					fragment.lastPassword = password;
					Message message = new Message();
					message.obj = jw;
					message.arg1 = 1;
					// Posting through the handler moves result handling onto the thread the
					// handler was created on, where SecondLoginHandler switches on arg1.
					fragment.handler.sendMessage(message);
					break;
				default:
					// 访问失败后的回调处理（Callback fail）
					Message m = new Message();
					m.obj = info;
					m.arg1 = 2;
					fragment.handler.sendMessage(m);
					break;
			}
		} catch (JSONException e) {
			
			// When the body is not valid JSON, the exception is only printed and no message is
			// posted, so the screen does not react.
			e.printStackTrace();
		}
	}
}
