package com.qualarel.didi.client.appmode.my.setting;

import com.qualarel.didi.client.common.login.SMSBroadcastReceiver;

/**
 * 收到短信验证码后填入输入框
 */
class SmsCodeListener implements SMSBroadcastReceiver.SmsCodeListener {
    final PersonalSettingChagePhoneTwo activity;

    SmsCodeListener(PersonalSettingChagePhoneTwo activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeReceived(String code) {
        activity.codeInput.setText(code);
    }
}
