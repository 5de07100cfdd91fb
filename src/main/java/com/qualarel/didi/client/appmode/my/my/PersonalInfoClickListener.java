/*
 * Throttled tap on the profile entry. Signed-in users open PersonalInfo for a result, and others
 * go to login.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.IntentHelper;

/**
 * 个人信息按钮单击监听器
 *
 */
class PersonalInfoClickListener extends ThrottledClickListener {

    final PersonalMainActivity activity;

    PersonalInfoClickListener(PersonalMainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSafeClick(View v) {
        if (LoginJudge.isLoggedIn()) {
            // Request code 0 identifies this launch when the result returns.
            // PersonalInfoUpdateHandler sets RESULT_OK with an ischangedIcon extra when a save
            // succeeds.
            activity.startActivityForResult(new Intent(activity, PersonalInfo.class), 0);
        } else {
            IntentHelper.openLogin(activity);
        }
    }

}
