/*
 * Opens the message center for a logged-in user and the login screen for everyone else. It extends
 * ThrottledClickListener and overrides onSafeClick.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.chat.chat.MsgCenterActivity;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.IntentHelper;

/**
 * 消息中心按钮点击
 */
class MsgCenterClickListener extends ThrottledClickListener {
    final BaseTabActivity activity;
    final Context context;

    MsgCenterClickListener(BaseTabActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onSafeClick(View v) {
        // Login state is checked on each click, so a user who logs in later reaches the message
        // center on the next tap.
        if (LoginJudge.isLoggedIn()) {
            Intent msgCenter = new Intent();
            msgCenter.setClass(context, MsgCenterActivity.class);
            // The intent's target class is set with context, but the activity starts it.
            activity.startActivity(msgCenter);
        } else {
            IntentHelper.openLogin(context);
        }
    }
}
