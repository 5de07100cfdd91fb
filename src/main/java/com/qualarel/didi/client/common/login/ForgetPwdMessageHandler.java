/*
 * Runs the UI results of the code-reset and login requests for a ForgetPwdSecondFragment, picking
 * the action by msg.arg1. Callbacks post here with a code and sometimes an obj, whose type depends
 * on the code: a String for 1, 2, 6 and 10, a JsonWrapper for 5, nothing for the rest. Codes not
 * listed are ignored.
 */
package com.qualarel.didi.client.common.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.animation.MessageTexts;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONObject;

class ForgetPwdMessageHandler extends Handler {

    final ForgetPwdSecondFragment fragment;

    ForgetPwdMessageHandler(ForgetPwdSecondFragment fragment) {
        // The no-argument Handler binds to the Looper of the thread that builds it, which is the
        // thread creating the fragment, since the fragment makes this in a field initializer.
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1:    //获取验证码成功  填写获取的验证码

                fragment.showToast((String) msg.obj, ToastUtil.ToastStyle.LOAD_NOIMG);   //显示成功信息
                fragment.operateButton.setBackgroundResource(R.drawable.selector_common_btn_bg_gray_hollow);

                //将点击按钮变为可用状态
                fragment.getCodeButton.setEnabled(true);

                // startCountDown disables the button again and restarts the full 60 second timer,
                // so the enable just above only holds until this call.
                fragment.startCountDown();
                break;
            case 2:            // 获取验证码失败
                fragment.showToast((String) msg.obj, ToastUtil.ToastStyle.LOAD_NOIMG);   //显示错误信息

                fragment.getCodeButton.setEnabled(true);

                // The timer is set to null after cancel so a later startCountDown or stopCountDown
                // finds no old timer to cancel.
                if (fragment.countDownTimer != null) {
                    fragment.countDownTimer.cancel();
                    fragment.countDownTimer = null;
                }
                break;
            case 5:    //验证成功

                // Code 5 must carry the whole JsonWrapper response; any other obj type throws
                // ClassCastException here.
                JsonWrapper jsonWrapper = (JsonWrapper) msg.obj;

                JSONObject data = jsonWrapper.getObject("data");

                String info = jsonWrapper.getString("info");

                fragment.showToast(info, ToastUtil.ToastStyle.LOAD_NOIMG);

                // Login data is saved before the host activity is finished.
                fragment.onLoginSuccess(data);

                ((PwdLogin)fragment.context).finish();

                break;

            case 6:
                fragment.showToast((String) msg.obj, ToastUtil.ToastStyle.LOAD_NOIMG);
                break;

            // Code 7 shows the shared timeout text and code 8 the shared network error text, so
            // neither needs an obj.
            case 7:
                fragment.showToast(MessageTexts.getTimeoutText(), ToastUtil.ToastStyle.LOAD_NOIMG);
                break;
            case 8:
                fragment.showToast(MessageTexts.getNetworkErrorText(), ToastUtil.ToastStyle.LOAD_NOIMG);
                break;
            // Opens the screen for users who did not get the code, started from the fragment's
            // stored context.
            case 9:
                Intent notreceive = new Intent(fragment.context, VerifyNotReceive.class);
                fragment.context.startActivity(notreceive);
                break;

            case 10:    //语音短信发送成功
                fragment.showToast((String) msg.obj, ToastUtil.ToastStyle.LOAD_NOIMG);
                break;
        }

    }
}
