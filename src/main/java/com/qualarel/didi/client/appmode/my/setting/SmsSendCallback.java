package com.qualarel.didi.client.appmode.my.setting;

import com.qualarel.didi.client.common.http.ResponseListener;

class SmsSendCallback implements ResponseListener {
    final PersonalSettingChagePhoneTwo activity;

    SmsSendCallback(PersonalSettingChagePhoneTwo activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        activity.handleSendCodeResult(response);
    }
}
