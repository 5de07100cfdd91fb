/*
 * Throttled tap on the settings button that opens PersonalSettingCenter.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.setting.PersonalSettingCenter;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;

/**
 * 设置按钮监听器
 *
 */
class SettingClickListener extends ThrottledClickListener {

    final PersonalMainActivity activity;

    SettingClickListener(PersonalMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        // Unlike the order or profile entries, there is no login check, so settings also open for
        // signed-out users.
        activity.startActivity(new Intent(activity, PersonalSettingCenter.class));
    }

}
