/*
 * Handles onJsLoad status -1 by marking PwdLogin's auto-login as expired and then logging out
 * through ActivityStack with the owner's context.
 */
package com.qualarel.didi.client.web.jsbridge;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.login.PwdLogin;

class LoginExpiredTask implements Runnable {
    final WebJsInterface owner;

    LoginExpiredTask(WebJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The flag is set first, so it already reads true while logout runs.
        PwdLogin.autoLoginExpired = true;
        DebugLog.logDebug("JsInterfaceImpl", "DiComboJs自动登陆失效");
        ActivityStack.logout(owner.context);
    }
}
