/*
 * Validates the typed mobile number and then asks the VerifyLoginFragment for a code. An empty
 * field shows the missing-number tip, a number that fails PwdLogin.MOBILE_REGEX shows the format
 * tip, and only a matching number hides the not-received view and starts the request.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.ToastUtil;

class GetCodeClickListener2 implements  View.OnClickListener{

    final VerifyLoginFragment fragment;

    GetCodeClickListener2(VerifyLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The trimmed text is checked for empty, so input of only spaces counts as missing.
        if (fragment.mobileEdit.getText().toString().trim() == null  || "".equals(fragment.mobileEdit.getText().toString().trim())) {

            fragment.showToast(ApiConfig.getString(R.string.pwdlogin_moble_null_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
        } else {
            if (fragment.mobileEdit.getText().toString().trim().matches(PwdLogin.MOBILE_REGEX)) {

                Logger.logDebug("VerifyLoginFragment", "输入手机号码=" + fragment.mobileEdit.getText().toString().trim());
                // Hidden before the request so any not-received prompt from an earlier attempt is
                // cleared.
                fragment.notReceiveView.setVisibility(View.GONE);
                fragment.requestVerifyCode(fragment.mobileEdit.getText().toString().trim());
            } else {
                fragment.showToast(ApiConfig.getString(R.string.pwdlogin_moble_error_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
            }
        }

    }
}
