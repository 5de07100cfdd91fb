/*
 * Asks for a new verification code for login.mobile, using request type 4 in bind mode, 2 in SMS
 * login and 1 otherwise. bindMode takes priority over smsLogin.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

class SendCodeListener implements View.OnClickListener {
    final Login login;

    SendCodeListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        if (login.bindMode) {
            login.sendRequest(4, login.mobile, null);
        } else if (login.smsLogin) {
            login.sendRequest(2, login.mobile, null);
        } else {
            login.sendRequest(1, login.mobile, null);
        }
    }
}
