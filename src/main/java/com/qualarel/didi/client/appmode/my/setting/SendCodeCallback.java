package com.qualarel.didi.client.appmode.my.setting;

import com.qualarel.didi.client.common.http.ResponseListener;

class SendCodeCallback implements ResponseListener {
    final PersonalSettingChagePhoneOne activity;

    SendCodeCallback(PersonalSettingChagePhoneOne activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        activity.handleSendResult(response);
    }
}
