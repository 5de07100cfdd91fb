/*
 * For load status -1, sets PwdLogin.autoLoginExpired before calling ActivityStack.logout with the
 * owner's context, so the flag is already set when logout runs.
 */
package com.qualarel.didi.client.web.jsbridge;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.common.login.PwdLogin;
import com.qualarel.didi.client.common.logging.Logger;

class ForceReloginTask implements Runnable {


    final ComboJsInterface owner;

    ForceReloginTask(ComboJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PwdLogin.autoLoginExpired = true;
        Logger.logDebug(ComboJsInterface.tag, "DiComboJs自动登陆失效");
        ActivityStack.logout(owner.context);
    }

}
