/*
 * Checks the trimmed password when the login button is clicked. It starts the password login
 * request only when the password passes both checks, and shows a toast in every other case.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 登录按钮点击监听器
 */
class LoginClickListener2 implements View.OnClickListener {
	final SecondLoginFragment fragment;

	LoginClickListener2(SecondLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// 密码为空
		if(fragment.pwdEdit.getText().toString().trim()==null || "".equals(fragment.pwdEdit.getText().toString().trim())) {
			fragment.showToast(ApiConfig.getString(R.string.pwdlogin_pwd_null_tip)
					, ToastUtil.ToastStyle.LOAD_NOIMG);
		// 密码长度小于6
		}else if(fragment.pwdEdit.getText().toString().trim().length()<6) {
			fragment.showToast(ApiConfig.getString(R.string.pwdlogin_pwd_error)
					, ToastUtil.ToastStyle.LOAD_NOIMG);
		// 发起登录请求	
		}else {
			// Only the trimmed text is sent, so spaces the user typed before or after the password
			// never reach the request.
			fragment.doLogin(fragment.pwdEdit.getText().toString().trim());
		}
	}
}
