package com.qualarel.didi.client.appmode.my.setting;

import com.qualarel.didi.client.common.http.ResponseListener;

/**
 * 按请求类型分发结果：获取验证码、修改手机号、绑定手机号
 */
class VerifyRequestCallback implements ResponseListener {
    final PersonalSettingChagePhoneTwo activity;
    final int type;

    VerifyRequestCallback(PersonalSettingChagePhoneTwo activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResponse(Response response) {
        if (type == activity.typeSendCode) {
            activity.handleSendCodeResult(response);
        } else if (type == activity.typeVerify) {
            activity.handleUpdatePhoneResult(response);
        } else if (type == activity.typeBind) {
            activity.handleBindResult(response);
        }
    }
}
