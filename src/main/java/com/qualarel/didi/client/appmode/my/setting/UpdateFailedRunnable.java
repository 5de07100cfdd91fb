package com.qualarel.didi.client.appmode.my.setting;

import android.widget.Toast;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

class UpdateFailedRunnable implements Runnable {
    final PersonalSettingChagePhoneTwo activity;
    final JsonWrapper json;

    UpdateFailedRunnable(PersonalSettingChagePhoneTwo activity, JsonWrapper json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        ToastUtil.show(activity, json.getString("info"), Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_FAILURE);
    }
}
