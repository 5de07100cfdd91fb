/*
 * Throttled tap on the refresh control. Signed-in users trigger the main page's requestUserInfo,
 * and signed-out users are routed to login.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.IntentHelper;

/**
 * 刷新按钮的触发事件，登录后刷新用户信息
 *
 */
class RefreshClickListener extends ThrottledClickListener {

    final PersonalMainActivity activity;

    RefreshClickListener(PersonalMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        if (LoginJudge.isLoggedIn()) {
            // Without login, no request is sent at all.
            this.activity.requestUserInfo();
        } else {
            IntentHelper.openLogin(activity);
        }
    }

}
