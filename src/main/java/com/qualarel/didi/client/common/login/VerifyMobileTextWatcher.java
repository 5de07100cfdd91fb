package com.qualarel.didi.client.common.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.qualarel.didi.client.R;

/**
 * 根据手机号输入框的内容改变获取验证码按钮的状态
 */
class VerifyMobileTextWatcher implements TextWatcher {
    final VerifyLoginFragment fragment;

    VerifyMobileTextWatcher(VerifyLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() == 11) {
            fragment.getCodeView.setBackgroundResource(R.drawable.selector_common_btn_bg_red);
            fragment.getCodeView.setTextColor(fragment.getResources().getColorStateList(R.color.selector_common_text_color_white));
        } else {
            fragment.getCodeView.setBackgroundResource(R.drawable.shape_common_btn_bg_gray);
            fragment.getCodeView.setTextColor(Color.WHITE);
        }
    }
}
