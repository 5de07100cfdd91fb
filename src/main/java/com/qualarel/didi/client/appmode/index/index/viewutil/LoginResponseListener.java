/*
 * Handles the automatic-login reply. On OK it stores the new login token, refreshes the shared
 * request parameters and hands the response data to LoginRunnable on the UI thread. On DISCONNECT
 * it changes nothing, and on any other status it clears the saved login info, avatar and token.
 * Any exception during parsing or handling is logged and swallowed, so saved state stays as it was
 * up to that point.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONObject;

class LoginResponseListener implements ResponseListener {
    final HomePageUpdater updater;
    final MemberModel memberModel;

    LoginResponseListener(HomePageUpdater updater, MemberModel memberModel) {
        this.updater = updater;
        this.memberModel = memberModel;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        try {
            // A body that is not a JSON object throws here, before the status is checked, so even
            // a failure status then leaves the saved login untouched.
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            String msg = json.getString("info");
            Logger.logDebug(HomePageUpdater.TAG, "自动登录数据=" + response.getJson());
            switch (response.getStatus()) {
                case OK:
                    Logger.logDebug(HomePageUpdater.TAG, "自动登录成功");
                    JSONObject data = json.getObject("data");
                    JsonWrapper jw = new JsonWrapper(data);
                    ClientApplication.getInstance().setLoginToken(jw.getString("logintoken"));
                    Logger.logDebug(HomePageUpdater.TAG, "自动登陆logintoken=***");
                    Logger.logDebug(HomePageUpdater.TAG, "自动登录完成更新CommonHttpURL.setUrl_1=" + ApiConfig.commonParams);
                    ApiConfig.refreshCommonParams();
                    Logger.logDebug(HomePageUpdater.TAG, "自动登录完成更新后CommonHttpURL.setUrl_2=" + ApiConfig.commonParams);
                    // runOnUiThread runs the task at once when already on the UI thread and posts
                    // it otherwise, so the work in LoginRunnable happens on the main thread.
                    updater.activity.runOnUiThread(new LoginRunnable(this, jw, data));
                    break;
                case DISCONNECT:
                    // A lost connection leaves the stored login, avatar and token in place, unlike
                    // every other non-OK status.
                    break;
                default:
                    Logger.logDebug(HomePageUpdater.TAG, "自动登录失败=" + msg);
                    ClientApplication.getInstance().saveLoginInfo(null);
                    ClientApplication.getInstance().saveAvatar(null);
                    ClientApplication.getInstance().setToken(null);
                    break;
            }

        } catch (Exception ex) {
            Logger.logDebug(HomePageUpdater.TAG, "登录异常e=" + ex);
        }
    }

}
