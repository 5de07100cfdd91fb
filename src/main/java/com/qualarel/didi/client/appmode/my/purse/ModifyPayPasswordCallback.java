/*
 * Handles the server reply to a pay-password change: parses the JSON body, reads its info text,
 * shows a toast, then runs a task on the UI thread that returns to the verification screen.
 */
package com.qualarel.didi.client.appmode.my.purse;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

class ModifyPayPasswordCallback implements ResponseListener {
    final PersonSetPayPassword activity;

    ModifyPayPasswordCallback(PersonSetPayPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        try {
            // 修改支付密码回调
            DebugLog.logDebug(PersonSetPayPassword.logTag, "修改支付密码请求数据=" + response.getJson());
            // Parsing comes before the status switch, so a body that is not valid JSON lands in
            // the catch and shows no message and no navigation, whatever the status.
            JSONObject jsonObject = new JSONObject(response.getJson());
            JsonWrapper jw = new JsonWrapper(jsonObject);
            String info = jw.getString("info");
            DebugLog.logDebug(PersonSetPayPassword.logTag, "info=" + info);
            switch (response.getStatus()) {
                case OK: {
                    activity.showMessage("修改支付密码成功", ToastUtil.ToastStyle.LOAD_NOIMG);
                    activity.runOnUiThread(new ModifyPayPasswordSuccessTask(this));
                    DebugLog.logDebug(PersonSetPayPassword.logTag, "修改支付密码成功");
                    break;
                }
                default: {
                    // Any status other than OK shows the server's info text instead of a fixed
                    // message; both branches end by returning to verification.
                    activity.showMessage(info, ToastUtil.ToastStyle.LOAD_NOIMG);
                    activity.runOnUiThread(new ModifyPayPasswordFailureTask(this));
                    break;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
