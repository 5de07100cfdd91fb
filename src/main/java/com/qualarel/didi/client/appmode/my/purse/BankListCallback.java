/*
 * Handles the server reply for the bound-card list. The body is parsed first, and then the status
 * picks one of three paths. OK hands the data array to the activity's handler as a message with
 * arg1 set to 1. RECONNECT resets the loading dialog and requests the cards again. Every other
 * status shows the reply's info text as a toast on the UI thread.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.os.Message;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class BankListCallback implements ResponseListener {
    final PersonBankList list;

    BankListCallback(PersonBankList list) {
        this.list = list;
    }

    @Override
    public void onResponse(Response response) {
        Logger.logDebug("PersonBankList", "receiveInfo=" + response.getJson());

        JsonWrapper data = null;
        try {
            // A body that is not valid JSON throws here, before the switch, so no path runs and
            // only the stack trace is printed.
            data = new JsonWrapper(new JSONObject(response.getJson()));
            final String info = data.getString("info");
            Message msg;
            switch (response.getStatus()) {
                case OK:
                    Logger.logDebug("PersonBankList", "成功获取绑定银行卡数据");

                    msg = new Message();
                    msg.arg1 = 1;
                    msg.obj = data.getArray("data");
                    list.handler.sendMessage(msg);
                    break;
                case RECONNECT:
                    list.loadingDialog.reset();
                    list.loadBankCards();
                    break;
                default:
                    list.runOnUiThread(new BankListErrorTask(this, info));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
