/*
 * Turns request outcomes, keyed by msg.arg1, into toasts on a ForgetPwdFragment, and on success
 * moves the login frame on to ForgetPwdSecondFragment. Code 1 is success with a server text, 2 is
 * a server error text, 6 is a timeout and 7 is a network error. Any other code is ignored. It runs
 * on the looper of the thread that created the handler.
 */
package com.qualarel.didi.client.common.login;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.animation.MessageTexts;
import com.qualarel.didi.client.common.views.ToastUtil;

class LoginFragmentHandler extends Handler {
    private final ForgetPwdFragment fragment;

    LoginFragmentHandler(ForgetPwdFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The case is chosen by msg.arg1, not msg.what, so any sender must set arg1.
        switch (msg.arg1) {
            case 1:
                fragment.showMessage((String) msg.obj,
                        ToastUtil.ToastStyle.LOAD_NOIMG);
                // Login type 3 also passes the extra mobile and password to the next step; every
                // other type passes only the mobile and password.
                if (this.fragment.loginType == 3) {
                    FragmentTransaction transaction = this.fragment.fragmentManager.beginTransaction();
                    transaction.replace(R.id.login_frame,
                            new ForgetPwdSecondFragment(this.fragment.activity,
                                    this.fragment.fragmentManager,
                                    this.fragment.mobile, this.fragment.loginType,
                                    this.fragment.password, this.fragment.extraMobile,
                                    this.fragment.extraPassword));
                    // Adding the step to the back stack lets the back button return to the first
                    // step instead of leaving the screen.
                    transaction.addToBackStack((String) null);
                    transaction.commit();
                } else {
                    FragmentTransaction transaction = this.fragment.fragmentManager.beginTransaction();
                    transaction.replace(R.id.login_frame,
                            new ForgetPwdSecondFragment(this.fragment.activity,
                                    this.fragment.fragmentManager,
                                    this.fragment.mobile, this.fragment.password));
                    transaction.addToBackStack((String) null);
                    transaction.commit();
                }
                return;
            case 2:
                fragment.showMessage((String) msg.obj,
                        ToastUtil.ToastStyle.LOAD_NOIMG);
                return;
            case 6:
                fragment.showMessage(MessageTexts.getTimeoutText(),
                        ToastUtil.ToastStyle.LOAD_NOIMG);
                return;
            case 7:
                fragment.showMessage(MessageTexts.getNetworkErrorText(),
                        ToastUtil.ToastStyle.LOAD_NOIMG);
                return;
            default:
                return;
        }
    }
}
