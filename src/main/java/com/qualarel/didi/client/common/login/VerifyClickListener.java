/*
 * Checks the typed code before submitting it: empty input, or input that is not exactly four
 * characters long, shows a tip and stops. A valid code binds the mobile number in scene 3, or logs
 * in with the number and code in any other scene.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.ToastUtil.ToastStyle;

class VerifyClickListener implements View.OnClickListener
{
    final ForgetPwdSecondFragment fragment;

    VerifyClickListener(ForgetPwdSecondFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        Logger.logDebug("ForgetPwdSecondFragment", "verify="+fragment.verifyCode);
        if(fragment.codeInput.getText().toString().trim()==null||
                "".equals(fragment.codeInput.getText().toString().trim()))
        {
            fragment.showToast( ApiConfig.getString(R.string.pwdlogin_yan_null_tip), ToastStyle.LOAD_NOIMG);
            return;
        }
        // Length is measured after trimming, so " 1234 " passes as "1234" and "12345" fails.
        if(fragment.codeInput.getText().toString().trim().length()!=4)
        {
            fragment.showToast( ApiConfig.getString(R.string.pwdlogin_yan_error_tip), ToastStyle.LOAD_NOIMG);
            return;
        }
        if (fragment.scene == 3)
        {
            //绑定
            fragment.bindMobile();

        }else
        {
            // The trimmed text is what gets sent, matching what the checks above saw.
            fragment.loginWithCode(fragment.mobile, fragment.codeInput.getText()
                    .toString().trim());
        }

    }
}
