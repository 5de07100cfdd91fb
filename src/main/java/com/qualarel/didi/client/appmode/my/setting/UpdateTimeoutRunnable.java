package com.qualarel.didi.client.appmode.my.setting;

import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;

class UpdateTimeoutRunnable implements Runnable {
    final PersonalSettingChagePhoneTwo activity;

    UpdateTimeoutRunnable(PersonalSettingChagePhoneTwo activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.show(activity, activity.getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_FAILURE);
    }
}
