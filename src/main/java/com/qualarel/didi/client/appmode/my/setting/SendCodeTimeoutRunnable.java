package com.qualarel.didi.client.appmode.my.setting;

import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;

class SendCodeTimeoutRunnable implements Runnable {
    final PersonalSettingChagePhoneTwo activity;

    SendCodeTimeoutRunnable(PersonalSettingChagePhoneTwo activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.show(activity, activity.getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_FAILURE);
    }
}
