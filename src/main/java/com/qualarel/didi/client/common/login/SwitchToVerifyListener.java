/*
 * Opens the verification-code login screen and finishes Login, so Back from the new screen does
 * not return to Login.
 */
package com.qualarel.didi.client.common.login;

import android.content.Intent;
import android.view.View;

class SwitchToVerifyListener implements View.OnClickListener {
    final Login login;

    SwitchToVerifyListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(login, VerifyLogin.class);
        login.startActivity(i);
        login.finish();
    }
}
