/*
 * Handles the reply to setting a default card. The info text is read from the body, and then, on
 * the UI thread, status OK runs the success task while any other status runs the fail task. Both
 * tasks get this callback so they can reach the detail screen through it.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class DefaultBankCallback implements ResponseListener {
    final PersonBankDetail detail;

    DefaultBankCallback(PersonBankDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResponse(Response response) {
        Logger.logDebug("PersonBankDetail", "receiveInfo=" + response.getJson());

        try {
            // A body that cannot be parsed throws before the switch, so neither task runs and no
            // toast appears.
            String info = new JsonWrapper(new JSONObject(response.getJson())).getString("info");
            switch (response.getStatus()) {
                case OK:
                    Logger.logDebug("PersonBankDetail", "设置默认银行卡成功");
                    detail.runOnUiThread(new DefaultBankSuccessTask(this, info));
                    break;
                default:
                    detail.runOnUiThread(new DefaultBankFailTask(this, info));
                    Logger.logDebug("PersonBankDetail", "设置失败info=" + info);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
