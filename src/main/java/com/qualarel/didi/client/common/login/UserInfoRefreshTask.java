/*
 * Reports the logged-in user's city by passing the stored user id to CityLoginReporter.
 */
package com.qualarel.didi.client.common.login;

import com.qualarel.didi.client.ClientApplication;

class UserInfoRefreshTask implements Runnable {

    final VerifyLoginFragment fragment;

    UserInfoRefreshTask(VerifyLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Reads the user id from the application's saved login info.
        String userId = ClientApplication.getInstance().getLoginInfo().getUserId();
        CityLoginReporter.reportLoginCity(userId);
    }
}
