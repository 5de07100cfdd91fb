/*
 * Validates the phone field on the ForgetPwdFragment and asks it to request a reset code. An empty
 * trimmed value shows the missing-number tip; a value that does not match PwdLogin.MOBILE_REGEX
 * shows the format tip; only a matching number is sent to requestVerifyCode, trimmed.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.views.ToastUtil;

class NextStepClickListener implements  View.OnClickListener{

    final ForgetPwdFragment fragment;

    NextStepClickListener(ForgetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        //判断用户填写手机号码
        if (fragment.phoneEdit.getText().toString().trim() == null || "".equals(fragment.phoneEdit.getText().toString().trim())) {

            fragment.showMessage(ApiConfig.getString(R.string.pwdlogin_moble_null_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
        } else {
            // The full regex match is the only format check before the request.
            if (fragment.phoneEdit.getText().toString().trim().matches(PwdLogin.MOBILE_REGEX)) {

                fragment.requestVerifyCode(fragment.phoneEdit.getText().toString().trim());
            } else {
                fragment.showMessage(ApiConfig.getString(R.string.pwdlogin_moble_error_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
            }
        }
    }
}
