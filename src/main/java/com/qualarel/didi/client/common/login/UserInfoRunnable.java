/*
 * When run, passes the current user id from ClientApplication's login info to
 * CityLoginReporter.reportLoginCity.
 */
package com.qualarel.didi.client.common.login;

import com.qualarel.didi.client.ClientApplication;

class UserInfoRunnable implements Runnable {
        private final PwdLoginFragment fragment;

        UserInfoRunnable(PwdLoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {

            // The login info is read when run() executes, not when the runnable is built.
            CityLoginReporter.reportLoginCity(ClientApplication.getInstance().getLoginInfo().getUserId());
        }
    }
