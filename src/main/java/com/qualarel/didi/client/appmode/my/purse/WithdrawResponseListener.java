/*
 * Handles the withdrawal submission response. OK sends a message with what 1 and arg1 1 to the
 * dialog's handler and passes a fixed text to showPasswordDigits. Every other status hands the
 * parsed JSON and its "info" text to WithdrawStatusRunnable on the UI thread, which chooses the
 * follow-up.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class WithdrawResponseListener implements ResponseListener {
    final DialogForTiXianMima dialog;

    WithdrawResponseListener(DialogForTiXianMima dialog) {
        this.dialog = dialog;
    }

    public void onResponse(Response response) {
        Logger.logDebug("DialogForTiXianMima", "receiveInfo=" + response.getJson());
        try {
            // A body that is not valid JSON throws here, the trace is printed, and neither the
            // handler nor the dialog hears anything.
            JsonWrapper jsonObject = new JsonWrapper(new JSONObject(response.getJson()));
            String info = jsonObject.getString("info");
            switch (response.getStatus()) {
                case OK:
                    Logger.logDebug("DialogForTiXianMima", "零钱提现成功");
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = 1;
                    dialog.handler.sendMessage(msg);
                    dialog.showPasswordDigits("已提交申请");
                    break;
                default:
                    Logger.logDebug("DialogForTiXianMima", "提现失败info=" + info);
                    dialog.runOnUiThread(new WithdrawStatusRunnable(this, jsonObject, info));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
