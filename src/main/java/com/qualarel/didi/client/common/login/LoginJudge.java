/*
 * Reports whether the application holds login info with a non-null mobile number. Any exception
 * during the check is logged at debug level and counted as not logged in.
 */
package com.qualarel.didi.client.common.login;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.logging.Logger;

/**
 * 判断是否有登录信息
 */
public class LoginJudge {
    private static String TAG = "LoginJudge";

    public static boolean isLoggedIn() {
        boolean flag = false;
        try {
            if (ClientApplication.getInstance().getLoginInfo() != null && ClientApplication.getInstance().getLoginInfo().getMobile() != null) {
                flag=true;
            }
        } catch (Exception e) {
            Logger.logDebug(TAG, "判断是否有登录信息异常e=" + e.toString());
        }
        return flag;
    }
}
