/*
 * Opens the password login screen when a last-used mobile number is stored, and the
 * verification-code login screen otherwise. Login is not finished, so it stays beneath the new
 * screen.
 */
package com.qualarel.didi.client.common.login;

import android.content.Intent;
import android.view.View;

/**
 * 密码登录与验证码登录转换
 */
class LoginSwitchListener implements View.OnClickListener {
    final Login login;

    LoginSwitchListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        if (login.getLastMobile() != null) {//手机号存在时跳到密码登录
            login.startActivity(new Intent(login, PwdLogin.class));
        } else {
            login.startActivity(new Intent(login, VerifyLogin.class));
        }
    }
}
