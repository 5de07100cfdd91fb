package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 下一步：手机号为空或格式不对时提示，否则获取验证码
 */
class NextClickListener implements View.OnClickListener {
    final PersonalSettingChagePhoneOne activity;

    NextClickListener(PersonalSettingChagePhoneOne activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phone = activity.phoneInput.getText().toString().trim();
        if ("".equals(phone)) {
            ToastUtil.show(activity, activity.getResources().getString(R.string.didi_input_phone_title), Toast.LENGTH_LONG, ToastUtil.ToastStyle.LOAD_FAILURE);
        } else if (!phone.matches(activity.phonePattern)) {
            ToastUtil.show(activity, activity.getResources().getString(R.string.account_phone), Toast.LENGTH_LONG, ToastUtil.ToastStyle.LOAD_FAILURE);
            activity.phoneInput.setText("");
        } else {
            activity.sendCode();
        }
    }
}
