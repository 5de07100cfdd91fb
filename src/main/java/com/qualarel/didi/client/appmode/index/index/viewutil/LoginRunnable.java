/*
 * Runs on the UI thread after a successful automatic login. When the reply's isreg value is "0" it
 * logs out; otherwise it starts a background login for the member's user id and saves the returned
 * data through the HomePageUpdater.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONObject;

class LoginRunnable implements Runnable {
    final LoginResponseListener listener;
    final JsonWrapper wrapper;
    final JSONObject data;

    LoginRunnable(LoginResponseListener listener, JsonWrapper wrapper, JSONObject data) {
        this.listener = listener;
        this.wrapper = wrapper;
        this.data = data;
    }

    @Override
    public void run() {
        String isReg = wrapper.getString("isreg");
        if ("0".equals(isReg)) {
            ActivityStack.logout(listener.updater.context);
        } else {
            // The id comes from the member model held by the listener, not from the reply data.
            String userId = listener.memberModel.getUserId();
            Logger.logDebug(HomePageUpdater.TAG, "自动登录保存后userid=" + userId);
            ActivityStack.loginInBackground(listener.updater.context, userId);
            listener.updater.saveLoginInfo(data);
        }
    }
}
