/*
 * Receives an automatically read SMS code from SmsObserver and writes it into the verification
 * field of the Login reached through the handler. It then clicks the operate button, so the code
 * is submitted without user input.
 */
package com.qualarel.didi.client.common.login;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.SmsObserver;

//验证码的回调（短信的自动填充）
class SmsCodeCallback implements SmsObserver.SmsCodeListener {
    final Login.LoginHandler handler;

    SmsCodeCallback(Login.LoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCodeReceived(String code) {
        Logger.logDebug("Login", "收到短信验证码");
        handler.login.verificationCodeEdit.setText(code);
        handler.login.operateButton.performClick();
    }
}
