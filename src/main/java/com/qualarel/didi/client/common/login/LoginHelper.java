package com.qualarel.didi.client.common.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;

import org.json.JSONObject;

/**
 * 登录状态、第三方平台名称与登录信息保存
 */
public class LoginHelper extends LoginJudge {

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * 第三方平台的显示名称，未知平台返回null
     */
    public static String getPlatformName(String platform) {
        String result = null;
        if (platform.equals("SinaWeibo")) {
            result = ClientApplication.getInstance().getString(R.string.weibo_text);
        } else if (platform.equals("Wechat")) {
            result = ClientApplication.getInstance().getString(R.string.wechat_text);
        } else if (platform.equals("QQ")) {
            result = ClientApplication.getInstance().getString(R.string.qq_text);
        }
        return result;
    }

    /**
     * 保存登录返回的用户信息
     */
    public static void saveUserInfo(Context context, JSONObject data) {
        ClientApplication application = ClientApplication.getInstance();
        MemberModel user = MemberModel.parseFromJson(data);
        application.setLoginToken(data.optString("logintoken"));
        application.saveLoginInfo(user);
        ActivityStack.loginInBackground(context, user.getUserId());
        ApiConfig.refreshCommonParams();
        Logger.logDebug("LoginHelper", "保存登录信息");
        SharedPreferences.Editor editor = context.getSharedPreferences("last_mobile", Context.MODE_PRIVATE).edit();
        editor.putString("mobile", user.getMobile());
        editor.commit();
        application.setAvatarUrl(user.getPhoto());
        application.saveAvatar(null);
        application.setInitialized(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                CityLoginReporter.reportLoginCity(ClientApplication.getInstance().getLoginInfo().getUserId());
            }
        }).start();
    }
}
