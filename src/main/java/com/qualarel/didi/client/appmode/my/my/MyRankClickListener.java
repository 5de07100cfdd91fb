/*
 * Throttled tap on the "my rank" entry. Signed-in users open PersonalMyRank, and others are sent
 * to the login screen through IntentHelper.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.IntentHelper;

/**
 * 我的等级按钮单击监听器。点击后打开等级介绍页面
 *
 */
class MyRankClickListener extends ThrottledClickListener {

    final PersonalMainActivity activity;

    MyRankClickListener(PersonalMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        if (LoginJudge.isLoggedIn()) {
            // Uses plain startActivity, so the rank page returns no result to the main page.
            activity.startActivity(new Intent(activity, PersonalMyRank.class));
        } else {
            IntentHelper.openLogin(activity);
        }
    }

}
