/*
 * Switches Login to SMS-login mode at step 1, filling the phone field with the last used number
 * unless the user cleared it, which sets fromReset.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

class ResetLoginListener implements View.OnClickListener {
    final Login login;

    ResetLoginListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        if (login.getLastMobile() != null && !login.fromReset) {
            login.mobileEdit.setText(login.getLastMobile());
        }
        login.smsLogin = true;
        // Clearing this skips the agreement check when step 4 is submitted.
        login.showResponsibility = false;
        login.showStep(1);
    }
}
