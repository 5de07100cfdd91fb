package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

/**
 * 重新获取验证码并重新开始60秒倒计时
 */
class ResendClickListener implements View.OnClickListener {
    final PersonalSettingChagePhoneTwo activity;

    ResendClickListener(PersonalSettingChagePhoneTwo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendRequest(activity.typeSendCode);
        activity.countdownFragment.updateState(2, 60);
    }
}
