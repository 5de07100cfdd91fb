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
            Login.sendRequest(login, 4, login.mobile, null);
        } else if (login.smsLogin) {
            Login.sendRequest(login, 2, login.mobile, null);
        } else {
            Login.sendRequest(login, 1, login.mobile, null);
        }
    }
}
