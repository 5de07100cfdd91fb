/*
 * Runnable that passes the user ID from ClientApplication's current login info to
 * CityLoginReporter.reportLoginCity.
 */
package com.qualarel.didi.client.common.login;

import com.qualarel.didi.client.ClientApplication;

class SaveTokenRunnable implements Runnable {
    final SettingPwdFragment fragment;

    SaveTokenRunnable(SettingPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CityLoginReporter.reportLoginCity(ClientApplication.getInstance().getLoginInfo().getUserId());
    }
}
