/*
 * Applies a code-login result on the UI thread, where it changes fragment state and views. On OK
 * it marks the code as accepted, shows a toast, and swaps in SettingPwdFragment with the mobile
 * number, the value 2 and the code. On any other status it shows the server's info text.
 */
package com.qualarel.didi.client.common.login;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.ToastUtil.ToastStyle;

class LoginResultRunnable implements Runnable
{
    final LoginCallback loginCallback;
    final ResponseListener.Response response;
    final String info;

    LoginResultRunnable(LoginCallback loginCallback, ResponseListener.Response response, String info)
    {
        this.loginCallback = loginCallback;
        this.response = response;
        this.info = info;
    }

    @Override
    public void run()
    {


        switch (response.getStatus())
        {

            case OK:
                Logger.logDebug("ForgetPwdSecondFragment", "登录成功");
                loginCallback.fragment.codeSent = true;
                loginCallback.fragment.showToast("验证码正确",
                        ToastStyle.LOAD_NOIMG);
                android.support.v4.app.FragmentTransaction fragmentManager = loginCallback.fragment.activity.beginTransaction();
                fragmentManager.replace(R.id.login_frame, new SettingPwdFragment(
                        loginCallback.fragment.context, loginCallback.fragment.activity,
                        loginCallback.mobile, 2, loginCallback.verifyCode));
                // A null back-stack name still records the transaction, so pressing back returns
                // to the replaced fragment instead of leaving the screen.
                fragmentManager.addToBackStack((String) null);
                fragmentManager.commit();
                break;
            default:
                Logger.logDebug("ForgetPwdSecondFragment", "登录失败info"+info);
                loginCallback.fragment.showToast(info, ToastStyle.LOAD_NOIMG);
                break;
        }
    }
}
