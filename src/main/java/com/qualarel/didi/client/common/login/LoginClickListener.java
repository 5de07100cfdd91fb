/*
 * Checks the mobile and password fields when login is tapped. If both pass, it sends the trimmed
 * values to the fragment's loginRequest; otherwise it shows one tip popup and stops.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.views.ToastUtil;

class LoginClickListener implements View.OnClickListener {
    private final PwdLoginFragment fragment;

    LoginClickListener(PwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The checks run in a fixed order, so only the first failing one shows a tip: empty
        // mobile, empty password, a mobile that does not match PwdLogin.MOBILE_REGEX, then a
        // password shorter than six characters.
        if ((fragment.mobileEdit.getText().toString().trim() == null) || ("".equals(fragment.mobileEdit.getText().toString().trim()))) {
            fragment.showInfoPopup(ApiConfig.getString(R.string.pwdlogin_moble_null_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
            return;
        }
        if ((fragment.pwdEdit.getText().toString().trim() == null) || ("".equals(fragment.pwdEdit.getText().toString().trim()))) {
            fragment.showInfoPopup(ApiConfig.getString(R.string.pwdlogin_pwd_null_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
            return;
        }
        if (fragment.mobileEdit.getText().toString().trim().matches(PwdLogin.MOBILE_REGEX)) {
            // Length is counted after trimming, so a password typed as "  abcde " counts as five
            // characters and gets the error tip.
            if (fragment.pwdEdit.getText().toString().trim().length() >= 6) {
                                    fragment.loginRequest(fragment.mobileEdit.getText().toString().trim(), fragment.pwdEdit.getText().toString().trim());
                return;
            }
            fragment.showInfoPopup(ApiConfig.getString(R.string.pwdlogin_pwd_error), ToastUtil.ToastStyle.LOAD_NOIMG);
            return;
        }
        fragment
                .showInfoPopup(ApiConfig.getString(R.string.pwdlogin_moble_error_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}
