package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

class VerifyBindTitleBackListener implements View.OnClickListener {
    final PersonalSettingChagePhoneTwo activity;

    VerifyBindTitleBackListener(PersonalSettingChagePhoneTwo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
