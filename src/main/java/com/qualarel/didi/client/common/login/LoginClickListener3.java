/*
 * Checks the code-login form in a fixed order and starts the login only when every check passes.
 * It scrolls the VerifyLogin host to the top first, then needs a non-empty mobile, a code already
 * requested (codeSent), a non-empty code and a code of exactly four characters. Each failed check
 * shows its own tip and stops there.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.utils.KeyboardUtils;
import com.qualarel.didi.client.common.views.ToastUtil;

class LoginClickListener3 implements  View.OnClickListener{

    final VerifyLoginFragment fragment;

    LoginClickListener3(VerifyLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // Runs before validation, so the page scrolls up even when a tip is shown.
        if (fragment.context instanceof VerifyLogin) {
            ((VerifyLogin) fragment.context).scrollToTop();
        }

        //判断用户填写手机号码
        if (fragment.mobileEdit.getText().toString().trim() == null  || "".equals(fragment.mobileEdit.getText().toString().trim())) {

            fragment.showToast(ApiConfig.getString(R.string.pwdlogin_moble_null_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
        }
        else {
            //判断是否获取到验证码
            if (fragment.codeSent) {

                //判断用户填写验证码
                if (fragment.pwdEdit.getText().toString().trim() == null || "".equals(fragment.pwdEdit.getText().toString().trim())) {
                    fragment.showToast(ApiConfig.getString(R.string.pwdlogin_yan_null_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
                } else {
                    // Only a length of exactly four is accepted after trimming, e.g. "1234" goes
                    // on while "12345" or "123" shows the error tip; the characters themselves are
                    // not checked.
                    if (fragment.pwdEdit.getText().toString().trim().length() == 4) {

                        // Copies the typed code into the fragment's mobileNumber field before the
                        // request starts.
                        fragment.mobileNumber = fragment.pwdEdit.getText().toString().trim();

                        // The keyboard is hidden before the request so it does not stay over the
                        // loading state.
                        KeyboardUtils.hideKeyboard(fragment.loginButton);

                        fragment.loginWithCode(fragment.mobileEdit.getText().toString().trim(), fragment.pwdEdit.getText().toString().trim());
                    } else {
                        fragment.showToast(ApiConfig.getString(R.string.pwdlogin_yan_error_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
                    }
                }
            } else {
                fragment.showToast(ApiConfig.getString(R.string.pwdlogin_get_yan_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
            }
        }
    }
}
