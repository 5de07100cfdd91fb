package com.qualarel.didi.client.common.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualarel.didi.client.R;

/**
 * 密码输入：8位及以上时登录按钮可用
 */
class LoginPwdTextWatcher implements TextWatcher {
    final SecondLoginFragment fragment;

    LoginPwdTextWatcher(SecondLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable e) {
        if (e.toString().length() >= 8) {
            fragment.loginButton.setBackgroundResource(R.drawable.selector_common_btn_bg_pink_solid);
        } else {
            fragment.loginButton.setBackgroundResource(R.drawable.shape_common_btn_bg_gray);
        }
    }
}
