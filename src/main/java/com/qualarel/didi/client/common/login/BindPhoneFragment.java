/*
 * ForgetPwdFragment variant that PwdLoginHandler builds for third-party logins; it hands every
 * setting to the parent constructor and also keeps the handler that created it.
 */
package com.qualarel.didi.client.common.login;

import android.content.Context;
import android.support.v4.app.FragmentManager;

class BindPhoneFragment extends ForgetPwdFragment {
    private final PwdLoginHandler loginHandler;

    BindPhoneFragment(PwdLoginHandler loginHandler, Context context, FragmentManager fragmentManager, int loginType, String mobile, String password) {
        super(context, fragmentManager, loginType, mobile, password);
       this.loginHandler = loginHandler;
    }
}
