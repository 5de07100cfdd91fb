/*
 * Decides what the home screen shows when it opens. If the application is not yet initialized, it
 * first tries to restore the stored login. It then takes exactly one branch: a version-update
 * dialog, the UpdateActivity, a bonus popup shown once, or the advertisement banner. The dialog is
 * posted to the UI thread as a VersionUpdateDialog, whose listener reads context, buildCachePath
 * and getCacheDir back from this object to start the download. saveLoginInfo stores a parsed login
 * response, marks the application initialized and reports the login city. Whether the bonus was
 * shown is kept in shared preferences, so it survives restarts.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.index.advertisement.AdvertisementManager;
import com.qualarel.didi.client.appmode.tabhome.UpdateActivity;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.login.CityLoginReporter;
import com.qualarel.didi.client.common.login.LoginRequest;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.io.File;

import org.json.JSONObject;

public class HomePageUpdater {
    static String TAG = "HomePageOperation";
    Context context;
    Activity activity;
    private LoginRequest loginRequest;
    private View parentView;

    public HomePageUpdater(Context context, View parent) {
        super();
        this.context = context;
        this.parentView = parent;
        // The cast requires the constructor's context to be an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    /**
     * The branches are checked in order and only the first match runs. For example, with the
     * update flag "1" and shouldShowUpdate true, only the dialog appears, and the bonus flag is
     * left untouched for a later call.
     */
    public void checkUpdate() {
        if (!ClientApplication.getInstance().isInitialized()) { // 还没有初始化过
            restoreLogin();
        }
        if ("1".equals(ClientApplication.getInstance().getUpdate()) && ClientApplication.getInstance().shouldShowUpdate()) { // 发现新版本
            DebugLog.logDebug(TAG, "getIsVersionUpdat");
            // The shown flag is recorded before the dialog is posted, in the same call that
            // decides to show it.
            ClientApplication.getInstance().setUpdateShown(true);
            showUpdateDialog(ClientApplication.getInstance().getWebDownloadUrl());
        } else if ("1".equals(ClientApplication.getInstance().getWebUpdate())) {
            // 发现更新提示
            DebugLog.logDebug(TAG, "getIsWebUpdate");
            Intent intent = new Intent(context, UpdateActivity.class);
            context.startActivity(intent);
        } else if (!isBonusShown()) {
            DebugLog.logDebug(TAG, "noUpdate");
            BonusPopup popup = new BonusPopup(activity);
            popup.show(parentView);
            markBonusShown();
        } else {
            DebugLog.logDebug(TAG, "noUpdate");
            AdvertisementManager advertisementManager = new AdvertisementManager(activity, parentView);
            advertisementManager.loadBanner();
        }

    }

    /**
     * Takes the text after the last '/' and prefixes it with "1". For example, "a/b/app.apk"
     * becomes getCacheDir() + separator + "1app.apk". String.split drops trailing empty parts, so
     * "a/b/" yields "1b". A null url throws NullPointerException.
     */
    String buildCachePath(String Url) {
        String[] Url2 = Url.split("/");
        String filename = Url2[Url2.length - 1];

        return getCacheDir() + File.separator + "1" + filename;
    }

    public String getCacheDir() {
        // Only builds the path string; the directory is not created here.
        return XmppFileHelper.getSDCardPath() + File.separator + "htCache/VersionCache";
    }

    private void showUpdateDialog(final String url) {
        DebugLog.logDebug(TAG, "updateDialog is run");
        // Posting through runOnUiThread lets checkUpdate be called from any thread, because the
        // dialog itself is built on the UI thread.
        activity.runOnUiThread(new VersionUpdateDialog(this, url));
    }

    /**
     * Runs only when a stored login with a user id exists. It prefers the saved password
     * (encrypted with CryptoUtils before sending), then a stored verify code, then an openid. If
     * all three are null or empty, no request is made.
     */
    private void restoreLogin() {
        MemberModel loginInfo = ClientApplication.getInstance().getLoginInfo();
        DebugLog.logDebug(TAG, "本地存储loginInfo=" + loginInfo);
        if (loginInfo != null && loginInfo.getUserId() != null) {
            // The request is kept in a field, and its listener gets this updater and the stored
            // login info.
            loginRequest = new LoginRequest(new LoginResponseListener(this, loginInfo));
            loginRequest.setActivity(activity);
            if (ClientApplication.getInstance().getPassword() != null && !"".equals(ClientApplication.getInstance().getPassword())) {
                DebugLog.logDebug(TAG, "上一次登录密码");
                loginRequest.loginWithPassword(loginInfo.getMobile(),
                		CryptoUtils.encrypt(ClientApplication.getInstance().getPassword()), null, false);
            } else if (loginInfo.getYanCode() != null && !"".equals(loginInfo.getYanCode())) {
                DebugLog.logDebug(TAG, "上一次登录验证码");
                loginRequest.loginWithVerifyCode(loginInfo.getMobile(), loginInfo.getYanCode(), null, false);
            } else if (loginInfo.getOpenid() != null && !"".equals(loginInfo.getOpenid())) {
                DebugLog.logDebug(TAG, "上一次openid=" + loginInfo.getOpenid());
                loginRequest.openLogin(loginInfo.getOpenid(), loginInfo.getType(), null, null, null, false);
            }
        }
    }

    /**
     * Any exception from parsing, saving or reporting is caught and only logged.
     * setInitialized(true) is reached only after the parse and save succeed. If reportLoginCity
     * throws, the flag has already been set.
     */
    void saveLoginInfo(JSONObject json) {
        try {
            MemberModel loginUser = MemberModel.parseFromJson(json);
            DebugLog.logDebug(TAG, "解析的登陆信息=" + loginUser);
            ClientApplication.getInstance().saveLoginInfo(loginUser);
            DebugLog.logDebug(TAG, "保存登录信息=" + ClientApplication.getInstance().getLoginInfo());
            ClientApplication.getInstance().setInitialized(true);
            CityLoginReporter.reportLoginCity(ClientApplication.getInstance().getLoginInfo().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logDebug(TAG, "保存登陆信息异常e=" + e.toString());
        }
    }

    private void markBonusShown() {
        // apply() writes the file in the background.
        SharedPreferences prefs = activity.getSharedPreferences("bouns", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_showed", true);
        editor.apply();
    }

    private boolean isBonusShown() {
        SharedPreferences prefs = activity.getSharedPreferences("bouns", Context.MODE_PRIVATE);
        // Defaults to false, so on a fresh install the first call without an update shows the
        // popup.
        return prefs.getBoolean("is_showed", false);
    }
}
