/*
 * Handles the bind-card reply. It reads the info text from the body and, on the UI thread, runs
 * the success task for status OK and the fail task for any other status; both show that text.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class BindCardCallback implements ResponseListener {
    final PersonBindCard card;

    BindCardCallback(PersonBindCard card) {
        this.card = card;
    }

    @Override
    public void onResponse(Response response) {
        Logger.logDebug("PersonBindCard", "receiveInfo=" + response.getJson());

        try {
            // Both tasks re-enable the submit button. A body that cannot be parsed throws here and
            // reaches neither task.
            final String info = new JsonWrapper(new JSONObject(response.getJson())).getString("info");
                switch (response.getStatus()) {
                    case OK:
                        Logger.logDebug("PersonBindCard", "添加银行卡成功");
                        card.runOnUiThread(new BindCardSuccessTask(this, info));
                        break;
                    default:
                        Logger.logDebug("PersonBindCard", "添加银行卡失败info=" + info);
                        card.runOnUiThread(new BindCardFailTask(this, info));
                        break;
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
