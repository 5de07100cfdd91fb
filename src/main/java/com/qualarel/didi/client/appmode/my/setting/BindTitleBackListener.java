package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

class BindTitleBackListener implements View.OnClickListener {
    final PersonalSettingChagePhoneOne activity;

    BindTitleBackListener(PersonalSettingChagePhoneOne activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
