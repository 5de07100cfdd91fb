/*
 * Reports a user as logged in whenever the application holds non-null login info.
 */
package com.qualarel.didi.client.login;

import com.qualarel.didi.client.ClientApplication;

public class LoginJudge {

    public static boolean hasLogined() {
        if (ClientApplication.getApplication().getLoginInfo() != null) {
            return true;
        }
        return false;
    }
}
