/*
 * Handles a tap on the red-packet entry of the personal page. Signed-out users are sent to login,
 * and signed-in users get the MyBountNew screen.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.bonus.MyBountNew;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.IntentHelper;

/**
 * 我的红包按钮单击监听器
 *
 */
class BountClickListener extends ThrottledClickListener {

    /**
     * Host page, used both as the launch context and as the activity that starts the next screen.
     */
    final PersonalMainActivity activity;

    BountClickListener(PersonalMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        if (!LoginJudge.isLoggedIn()) {
            IntentHelper.openLogin(activity);
        } else {
            activity.startActivity(new Intent(activity, MyBountNew.class));
        }
    }

}
