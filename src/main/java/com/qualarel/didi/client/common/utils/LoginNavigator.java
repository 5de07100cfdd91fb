package com.qualarel.didi.client.common.utils;

import android.content.Context;

/**
 * 跳转登录、拨号、咨询聊天
 */
public class LoginNavigator {

    public static void toLogin(Context context) {
        IntentHelper.openLogin(context);
    }

    public static void startLogin(Context context) {
        IntentHelper.openLogin(context);
    }

    public static void navigateToLogin(Context context) {
        IntentHelper.openLogin(context);
    }

    public static void navigate(Context context) {
        IntentHelper.openLogin(context);
    }

    public static void callPhone(Context context, String phone) {
        IntentHelper.dial(context, phone);
    }

    /**
     * 与用户聊天：聊天页以对方id、头像、昵称打开，consultInfo与shopId聊天页不读。
     */
    public static void startChat(Context context, String userId, String name, String avatar, String consultInfo, String shopId) {
        IntentHelper.openChatWithBean(context, userId, avatar, name, "");
    }

    public static void toChat(Context context, String userId, String name, String logo, String phone, String brandId) {
        IntentHelper.openChatWithBean(context, userId, logo, name, phone);
    }

    public static void startConsult(Context context, String userId, String name, String avatar, String shopId, String shopName) {
        IntentHelper.openChatWithBean(context, userId, avatar, name, "");
    }
}
