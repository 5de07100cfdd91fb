/*
 * Handles the server reply to resetting the pay password: parses the JSON body, reads its info
 * text, shows a toast and logs the outcome, then runs a task on the UI thread that returns to the
 * security screen.
 */
package com.qualarel.didi.client.appmode.my.purse;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

class SetPayPasswordCallback implements ResponseListener {

    final PersonSetPayPassword activity;

    SetPayPasswordCallback(PersonSetPayPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        try {
            // 重设支付密码回调
            DebugLog.logDebug(PersonSetPayPassword.logTag, "重设支付密码请求数据=" + response.getJson());
            // Parsing precedes the status check, so an unparseable body ends in the catch with no
            // toast and no navigation, for any status.
            JSONObject jsonObject = new JSONObject(response.getJson());
            JsonWrapper jw = new JsonWrapper(jsonObject);
            String info = jw.getString("info");
            DebugLog.logDebug(PersonSetPayPassword.logTag, "info=" + info);
            switch (response.getStatus()) {
                case OK: {
                    // 重设成功
                    activity.showMessage("重设支付密码成功", ToastUtil.ToastStyle.LOAD_NOIMG);
                    activity.runOnUiThread(new SetPayPasswordSuccessTask(this));
                    DebugLog.logDebug(PersonSetPayPassword.logTag, "重设支付密码成功");
                    break;
                }

                default: {
                    // Every non-OK status shows the server's info text; success and failure both
                    // lead back to the security screen.
                    activity.showMessage(info, ToastUtil.ToastStyle.LOAD_NOIMG);
                    activity.runOnUiThread(new SetPayPasswordFailureTask(this));
                    DebugLog.logDebug(PersonSetPayPassword.logTag, "重设支付密码失败");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
