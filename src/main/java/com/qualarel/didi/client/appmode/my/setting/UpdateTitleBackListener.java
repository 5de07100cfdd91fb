package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

class UpdateTitleBackListener implements View.OnClickListener {
    final PersonalSettingChagePhoneOne activity;

    UpdateTitleBackListener(PersonalSettingChagePhoneOne activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
