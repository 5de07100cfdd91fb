/*
 * Static helpers that start other screens: the phone dialer, the personal chat screen and the
 * login screens. The dial and chat helpers set FLAG_ACTIVITY_NEW_TASK so a non-Activity context
 * can launch them. openLogin picks the login screen from a mobile number saved in the
 * "last_mobile" preferences.
 */
package com.qualarel.didi.client.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.qualarel.didi.client.common.chat.beans.XmppIntentBean;
import com.qualarel.didi.client.common.chat.chat.PersonalChat;
import com.qualarel.didi.client.common.chat.manager.LoginPrefs;
import com.qualarel.didi.client.common.login.PwdLogin;
import com.qualarel.didi.client.common.login.VerifyLogin;

public class IntentHelper {
    public static void dial(Context mContext, String mobile) {
        Intent it = new Intent();
        // Android requires this flag when the context is not an Activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setAction("android.intent.action.DIAL");
        // ACTION_DIAL only pre-fills the dialer with the number; the user still places the call.
        it.setData(Uri.parse("tel:" + mobile));
        mContext.startActivity(it);
    }

    public static void openChat(Context mContext, XmppIntentBean bean, String mobile, String fromdidiid) {
        Intent it = new Intent();
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setClass(mContext, PersonalChat.class);
        it.putExtra("bean", bean);
        it.putExtra("mobile", mobile);
        // The sender id is passed under the extra key "sid".
        it.putExtra("sid", fromdidiid);
        mContext.startActivity(it);
    }

    public static void openChatWithBean(Context mContext, String from, String type, String str, String mobile) {

        Intent intent = new Intent();
        intent.putExtra("isfromdemand", false);
        XmppIntentBean bean = new XmppIntentBean();
        // The chat name is built as from + "_2_dd@" + the service name; e.g. from "42" gives
        // "42_2_dd@" followed by the service name.
        bean.setName(from + "_2_dd@" + LoginPrefs.getServiceName(mContext));
        bean.setType(type);
        bean.setContent(str);
        bean.setUrl("0");
        intent.putExtra("bean", bean);
        intent.putExtra("mobile", mobile);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, PersonalChat.class);
        mContext.startActivity(intent);
    }

    public static void openLogin(Context mContext) {
        // A stored last mobile leads to password login; no stored number leads to
        // verification-code login. Neither start sets NEW_TASK, so the context should be an
        // Activity.
        if (getLastMobile(mContext) != null)
            mContext.startActivity(new Intent(mContext, PwdLogin.class));
        else
            mContext.startActivity(new Intent(mContext, VerifyLogin.class));
    }

    public static void openPwdLogin(Context mContext) {
        // Sets the static PwdLogin.fromHomeFlag before launching, so the flag stays set for later
        // PwdLogin instances too.
        PwdLogin.fromHomeFlag = true;
        mContext.startActivity(new Intent(mContext, PwdLogin.class));
    }

    private static String getLastMobile(Context mContext) {
        // Returns null when no "mobile" entry exists in the private "last_mobile" file.
        SharedPreferences preferences = mContext.getSharedPreferences("last_mobile", Context.MODE_PRIVATE);
        String mobile = preferences.getString("mobile", null);
        return mobile;
    }
}
