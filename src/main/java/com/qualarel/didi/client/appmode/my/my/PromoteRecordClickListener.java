package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.carlife.redpacket.PromoteRecord;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.IntentHelper;

/**
 * 推广记录单击监听器
 *
 */
class PromoteRecordClickListener extends ThrottledClickListener {

    final PersonalMainActivity activity;

    PromoteRecordClickListener(PersonalMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        // Not logged in: the login screen opens instead of the promotion record.
        if (LoginJudge.isLoggedIn()) {
            activity.startActivity(new Intent(activity, PromoteRecord.class));
        } else {
            IntentHelper.openLogin(activity);
        }
    }

}
