/*
 * Handles the reply to a pay-password check: OK toasts success and runs the result navigator on
 * the UI thread, disconnect and timeout show the shared network or timeout text, and any other
 * status opens the forgot-password dialog with the server's info. The message given at
 * construction stays reachable by the tasks it creates.
 */
package com.qualarel.didi.client.appmode.my.purse;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.animation.MessageTexts;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

class VerifyPayPasswordCallback implements ResponseListener {

    final PersonVerificationPwd activity;
    final String message;

    VerifyPayPasswordCallback(PersonVerificationPwd activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onResponse(Response response) {

        try {
            // 验证钱包密码回调
            DebugLog.logDebug(PersonVerificationPwd.logTag, "验证支付密码请求数据=" + response.getJson());
            // As the body is parsed before the switch, a reply whose body is not valid JSON
            // reaches the catch and shows nothing, even for disconnect or timeout.
            JSONObject jsonObject = new JSONObject(response.getJson());
            JsonWrapper jw = new JsonWrapper(jsonObject);
            String info = jw.getString("info");
            DebugLog.logDebug(PersonVerificationPwd.logTag, "info=" + info);
            switch (response.getStatus()) {
                case OK: {
                    activity.showMessage("验证支付密码成功", ToastUtil.ToastStyle.LOAD_NOIMG);
                    activity.runOnUiThread(new VerificationResultNavigator(this));
                    DebugLog.logDebug(PersonVerificationPwd.logTag, "验证支付密码成功");
                    break;
                }
                // Placing default before the later cases does not change matching: DISCONNECT and
                // TIMEOUT still go to their own cases, and only unlisted statuses land here.
                default: {
                    activity.runOnUiThread(new ForgotPasswordDialogRunnable(this,info));
                    DebugLog.logDebug(PersonVerificationPwd.logTag, "验证支付密码失败");
                    break;
                }
                case DISCONNECT: {
                    activity.showMessage(MessageTexts.getNetworkErrorText(), ToastUtil.ToastStyle.LOAD_NOIMG);
                    break;
                }
                case TIMEOUT: {
                    activity.showMessage(MessageTexts.getTimeoutText(), ToastUtil.ToastStyle.LOAD_NOIMG);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
