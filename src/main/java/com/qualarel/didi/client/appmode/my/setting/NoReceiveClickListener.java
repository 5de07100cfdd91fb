package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

class NoReceiveClickListener implements View.OnClickListener {
    final PersonalSettingChagePhoneTwo activity;

    NoReceiveClickListener(PersonalSettingChagePhoneTwo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResendVisible(false);
    }
}
