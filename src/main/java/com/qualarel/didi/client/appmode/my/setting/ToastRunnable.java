package com.qualarel.didi.client.appmode.my.setting;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.ToastUtil;

class ToastRunnable implements Runnable {
    final PersonalSettingChagePhoneTwo activity;
    final String message;
    final ToastUtil.ToastStyle style;

    ToastRunnable(PersonalSettingChagePhoneTwo activity, String message, ToastUtil.ToastStyle style) {
        this.activity = activity;
        this.message = message;
        this.style = style;
    }

    @Override
    public void run() {
        ToastUtil.show(activity, message, Toast.LENGTH_LONG, style);
    }
}
