/*
 * TextWatcher that records in secondPwdValid whether the observed text has at least 8 characters.
 * It limits that text to 16 characters by writing it back into secondPwdEdit, then sets the submit
 * button background from both validity flags.
 */
package com.qualarel.didi.client.common.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 密码长度输入的TextWatcher
 */
class PasswordLengthWatcher implements TextWatcher {
    final SettingPwdFragment fragment;

    PasswordLengthWatcher(SettingPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null text or 0 to 7 characters marks the second password invalid, and 8 or more marks
        // it valid. firstPwdValid is only read here, not changed.
        if (s == null || s.toString().length() < 8) {
            fragment.secondPwdValid = false;
        } else {
            fragment.secondPwdValid = true;
        }
        if (s != null) {
            if (s.toString().length() > 16) {
                ToastUtil.show(fragment.context, "不能超过16个字", 0, ToastUtil.ToastStyle.LOAD_NOIMG);
                // For example, a 20-character paste is cut to its first 16 characters, and the
                // cursor is placed after them.
                fragment.secondPwdEdit.setText(s.toString().substring(0, 16));
                fragment.secondPwdEdit.setSelection(16);
            }
        }
        if (fragment.firstPwdValid && fragment.secondPwdValid) {
            fragment.submitButton.setBackgroundResource(R.drawable.selector_common_btn_bg_red_solid);
        } else {
            fragment.submitButton.setBackgroundResource(R.drawable.selector_common_btn_bg_red_solid);
        }
    }
}
