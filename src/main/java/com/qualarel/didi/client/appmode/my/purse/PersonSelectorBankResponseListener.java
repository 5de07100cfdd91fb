/*
 * Receives the bank-list response and parses its JSON. On OK it forwards the data array to the
 * activity's handler as an arg1 1 message rather than touching views here. On RECONNECT it
 * reconnects and calls loadBanks again. For RECONNECT and every other status, the info text is
 * then shown as a toast.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class PersonSelectorBankResponseListener
        implements ResponseListener {

    final PersonSelectorBank bank;

    PersonSelectorBankResponseListener(PersonSelectorBank bank) {
        this.bank = bank;
    }

    @Override
    public void onResponse(Response response) {
        DebugLog.logDebug(
                "PersonSelectorBank",
                (new StringBuilder("receiveInfo=")).append(
                        response.getJson()).toString());
        try {
            JsonWrapper jw = new JsonWrapper(new JSONObject(
                    response.getJson()));
            String info = jw.getString("info");
            switch (response.getStatus()) {
                case OK:
                    DebugLog.logDebug("PersonSelectorBank",
                            "获取数据成功");
                    Message message = new Message();
                    message.arg1 = 1;
                    message.obj = jw.getArray("data");
                    bank.handler.sendMessage(message);
                    // This return skips the toast, so a successful load shows no message.
                    return;

                case RECONNECT:
                    bank.request.reconnect();
                    bank.loadBanks();
                    break;

                default:
                    break;
            }
            bank.runOnUiThread(new PersonSelectorBankMessageToast(this, info));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
