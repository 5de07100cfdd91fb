package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

class VerifyUpdateTitleBackListener implements View.OnClickListener {
    final PersonalSettingChagePhoneTwo activity;

    VerifyUpdateTitleBackListener(PersonalSettingChagePhoneTwo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
