package com.qualarel.didi.client.appmode.my.setting;

/**
 * 倒计时结束时显示“收不到验证码”，点重发时重新获取验证码
 */
class CountdownListener implements VerificationCountdownFragment.CountdownListener {
    final PersonalSettingChagePhoneTwo activity;

    CountdownListener(PersonalSettingChagePhoneTwo activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 1) {
            activity.setResendVisible(true);
        }
    }

    @Override
    public void onRetryRequested() {
        activity.sendRequest(activity.typeSendCode);
    }
}
