/*
 * Handler that turns the arg1 codes posted by response listeners into actions on
 * VerifyLoginFragment. Code 1 shows a toast and starts the countdown, and code 2 takes the "data"
 * object and passes it to handleLoginResult. Codes 3 and 4 show a toast and re-enable the get-code
 * view or the login button. Code 5 opens VerifyNotReceive, code 6 only shows a toast, and other
 * codes are ignored.
 */
package com.qualarel.didi.client.common.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONObject;

class VerifyLoginHandler extends Handler{
    final VerifyLoginFragment fragment;

    VerifyLoginHandler(VerifyLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1:
                // obj is checked by type, so a message without a String obj skips the toast but
                // still runs the action after it.
                if (msg.obj instanceof String) {
                    fragment.showToast((String) msg.obj, ToastUtil.ToastStyle.LOAD_NOIMG);
                }
                fragment.startCountDown();
                break;
            case 2:
                // Expects the whole JsonWrapper response as obj; any other obj is dropped without
                // a toast.
                if (msg.obj instanceof JsonWrapper) {
                    JsonWrapper json = (JsonWrapper) msg.obj;
                    JSONObject data = json.getObject("data");
                    fragment.handleLoginResult(data);
                }
                break;
            case 3:
                if (msg.obj instanceof String) {
                    fragment.showToast((String) msg.obj, ToastUtil.ToastStyle.LOAD_NOIMG);
                }
                fragment.getCodeView.setEnabled(true);
                break;
            case 4:
                if (msg.obj instanceof String) {
                    fragment.showToast((String) msg.obj, ToastUtil.ToastStyle.LOAD_NOIMG);
                }
                fragment.loginButton.setEnabled(true);
                break;
            case 5:
                fragment.context.startActivity(new Intent(fragment.context, VerifyNotReceive.class));
                break;
            case 6:
                if (msg.obj instanceof String) {
                    fragment.showToast((String) msg.obj, ToastUtil.ToastStyle.LOAD_NOIMG);
                }
                break;
            default:
                break;
        }
    }
}
