/*
 * Handles the reply to a security-answer check: parses the body for its info text, then on OK
 * toasts and opens the pay-password screen with the qid held here, and on FAILED shows a dialog
 * with the info text that offers to call customer service. NOT_FOUND, OFFLINE, TIMEOUT and
 * VERSIONLOW are only logged.
 */
package com.qualarel.didi.client.appmode.my.purse;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

class VerifySecurityCallback implements ResponseListener {

    final PersonSetSecurity activity;
    /**
     * Question id forwarded to the pay-password screen by the start task.
     */
    final String qid;

    VerifySecurityCallback(PersonSetSecurity activity, String qid) {
        this.activity = activity;
        this.qid = qid;
    }

    @Override
    public void onResponse(Response response) {
        try {
            // 验证密保问题回调
            DebugLog.logDebug(PersonSetSecurity.logTag, "验证密保请求数据=" + response.getJson());
            // The body is parsed before the status is read, so a reply that fails JSON parsing
            // shows nothing for any status.
            JSONObject jsonObject = new JSONObject(response.getJson());
            JsonWrapper jw = new JsonWrapper(jsonObject);
            String info = jw.getString("info");
            DebugLog.logDebug(PersonSetSecurity.logTag, "info=" + info);

            // There is no default branch: statuses not listed below produce no toast, log or
            // dialog.
            switch (response.getStatus()) {
                case OK: {
                    activity.showMessage("验证密保成功", ToastUtil.ToastStyle.LOAD_NOIMG);
                    activity.runOnUiThread(new StartSetPayPasswordTask(this));
                    DebugLog.logDebug(PersonSetSecurity.logTag, "验证密保成功");
                    break;
                }
                case FAILED: {
                    activity.runOnUiThread(new ShowContactServiceDialogTask(this, info));
                    DebugLog.logDebug(PersonSetSecurity.logTag, "验证密保失败");
                    break;
                }
                case NOT_FOUND:
                    DebugLog.logDebug(PersonSetSecurity.logTag, "验证密保失败NOT_FOUND");
                    break;
                case OFFLINE:
                    DebugLog.logDebug(PersonSetSecurity.logTag, "验证密保失败OFFLINE");
                    break;
                case TIMEOUT:
                    DebugLog.logDebug(PersonSetSecurity.logTag, "验证密保失败TIMEOUT");
                    break;
                case VERSIONLOW:
                    DebugLog.logDebug(PersonSetSecurity.logTag, "验证密保失败VERSIONLOW");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
