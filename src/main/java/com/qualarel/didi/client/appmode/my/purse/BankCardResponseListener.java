/*
 * Parses the bound-bank-card lookup response and reports the outcome to DialogForTiXianMima's
 * handler as a message with what 0. On OK, arg1 is 1 and obj carries the "data" array. On FAILED,
 * the "info" text first goes to showPasswordDigits, then a message with arg1 0 and no obj follows.
 * Any other status sends nothing.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class BankCardResponseListener implements ResponseListener {
    final DialogForTiXianMima dialog;

    BankCardResponseListener(DialogForTiXianMima dialog) {
        this.dialog = dialog;
    }

    public void onResponse(Response response) {
        Logger.logDebug("DialogForTiXianMima", "receiveInfo=" + response.getJson());
        try {
            // A body that is not valid JSON throws here, so only the stack trace is printed and
            // the handler gets no message at all.
            JsonWrapper jsonObject = new JsonWrapper(new JSONObject(response.getJson()));
            String info = jsonObject.getString("info");
            switch (response.getStatus()) {
                case OK:
                    Logger.logDebug("DialogForTiXianMima", "成功获取绑定银行卡数据");
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = 1;
                    message.obj = jsonObject.getArray("data");
                    dialog.handler.sendMessage(message);
                    break;
                case FAILED:
                    Logger.logDebug("DialogForTiXianMima", "获取数据失败info=" + info);
                    dialog.showPasswordDigits(info);
                    Message failureMessage = new Message();
                    failureMessage.what = 0;
                    failureMessage.arg1 = 0;
                    dialog.handler.sendMessage(failureMessage);
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
