package com.qualarel.didi.client.appmode.my.setting;

import android.widget.Toast;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

class SendFailedRunnable implements Runnable {
    final PersonalSettingChagePhoneOne activity;
    final JsonWrapper json;

    SendFailedRunnable(PersonalSettingChagePhoneOne activity, JsonWrapper json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        ToastUtil.show(activity, json.getString("info"), Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_FAILURE);
    }
}
