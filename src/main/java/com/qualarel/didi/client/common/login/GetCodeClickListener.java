/*
 * Click handler that checks the phone number in VerifyLoginFragment's mobile field. If it is blank
 * or fails PwdLogin.MOBILE_REGEX, a tip toast is shown; if it passes, the fragment is asked to
 * request a code of type "5".
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.views.ToastUtil;

class GetCodeClickListener implements View.OnClickListener{
    final VerifyLoginFragment fragment;

    GetCodeClickListener(VerifyLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Blank or whitespace-only input is caught before the regex test, so it gets the
        // empty-number tip rather than the invalid-number tip.
        if (fragment.mobileEdit.getText().toString().trim() == null || "".equals(fragment.mobileEdit.getText().toString().trim())) {
            fragment.showToast(ApiConfig.getString(R.string.pwdlogin_moble_null_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
        } else {
            if (fragment.mobileEdit.getText().toString().trim().matches(PwdLogin.MOBILE_REGEX)) {
                // The trimmed number is sent, and requestVerifyCodeWithType gives the reply to a
                // VoiceCodeCallback.
                fragment.requestVerifyCodeWithType(fragment.mobileEdit.getText().toString().trim(), "5");
            } else {
                fragment.showToast(ApiConfig.getString(R.string.pwdlogin_moble_error_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
            }
        }
    }
}
