/*
 * Click handler for SettingPwdFragment's finish button. It checks both password fields in a fixed
 * order, stops at the first failing check with a toast, then acts on fragment.type: type 1
 * registers, with an optional recommender ID; type 2 sets a new password; type 33 registers
 * without a recommender ID; any other type does nothing. Each request sends the trimmed second
 * password, which by then equals the first.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 完成按钮的点击事件监听
 */
class SettingPwdClickListener implements View.OnClickListener {
    final SettingPwdFragment fragment;

    SettingPwdClickListener(SettingPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger.logDebug("SettingPwdFragment", "完成被点击");
        // The checks run in this order: first password empty, first shorter than 6, second empty,
        // second shorter than 6, then mismatch. For example, a 5-character first password shows
        // the length tip even when the second field is empty.
        if (fragment.firstPwdEdit.getText().toString().trim() == null || "".equals(fragment.firstPwdEdit.getText().toString().trim())) {
            fragment.showToast(ApiConfig.getString(R.string.pwdlogin_pwd_null_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
        } else {
            if (fragment.firstPwdEdit.getText().toString().trim().length() < 6) {
                fragment.showToast(ApiConfig.getString(R.string.pwdlogin_pwd_error_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
            } else {
                if (fragment.secondPwdEdit.getText().toString().trim() == null || "".equals(fragment.secondPwdEdit.getText().toString().trim())) {
                    fragment.showToast(ApiConfig.getString(R.string.pwdlogin_reset_pwd_null_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
                } else {
                    if (fragment.secondPwdEdit.getText().toString().trim().length() < 6) {
                        fragment.showToast(ApiConfig.getString(R.string.pwdlogin_pwd_error_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
                    } else {
                        // The comparison uses trimmed text, so "abcdef " and "abcdef" count as
                        // equal.
                        if (fragment.secondPwdEdit.getText().toString().trim().equals(fragment.firstPwdEdit.getText().toString().trim())) {
                            switch (fragment.type) {
                                case 1:// 直接注册
                                    // A blank recommender ID registers with an empty string. A
                                    // non-blank one must be 4 to 11 characters; for example, "abc"
                                    // opens the retry dialog and no request is sent.
                                    if (fragment.recomIdEdit.getText().toString().trim() == null || ("").equals(fragment.recomIdEdit.getText().toString().trim())) {
                                        fragment.doRegister(fragment.mobile, fragment.secondPwdEdit.getText().toString().trim(), fragment.verifyCode, "");
                                    } else {
                                        if (fragment.recomIdEdit.getText().toString().trim().length() < 4 || fragment.recomIdEdit.getText().toString().trim().length() > 11) {
                                            fragment.showRetryDialog(ApiConfig.getString(R.string.pwdlog_recomd_number_error));
                                        } else {
                                            fragment.doRegister(fragment.mobile, fragment.secondPwdEdit.getText().toString().trim(), fragment.verifyCode, fragment.recomIdEdit.getText().toString().trim());
                                        }
                                    }
                                    break;
                                case 2:// 找回密码
                                    // doSetPassword takes no recommender ID, so the recommender
                                    // field has no effect for this type.
                                    fragment.doSetPassword(fragment.mobile, fragment.secondPwdEdit.getText().toString().trim(), fragment.verifyCode);
                                    break;
                                case 33:
                                    // Falls through into default, which only breaks.
                                    fragment.doRegister(fragment.mobile, fragment.secondPwdEdit.getText().toString().trim(), fragment.verifyCode, "");
                                default:
                                    break;
                            }
                        } else {
                            fragment.showToast(ApiConfig.getString(R.string.pwdlogin_pwd_no_same), ToastUtil.ToastStyle.LOAD_NOIMG);
                        }
                    }
                }
            }
        }
    }// end onclick
}
