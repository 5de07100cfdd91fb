/*
 * Handles the reply to unbinding a card. The info text is read from the body, and then, on the UI
 * thread, OK runs the success task and FAILED runs the fail task. Both tasks get this callback so
 * they can reach the detail screen through it.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteBankCallback implements ResponseListener {
    final PersonBankDetail detail;

    DeleteBankCallback(PersonBankDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResponse(final Response response) {
        Logger.logDebug("PersonBankDetail", "receiveInfo=" + response.getJson());

        try {
            final String info = new JsonWrapper(new JSONObject(response.getJson())).getString("info");
            // Only OK and FAILED are matched. Any other status, or a body that fails to parse,
            // shows nothing beyond the debug log.
            switch (response.getStatus()) {
                case OK:
                    Logger.logDebug("PersonBankDetail", "删除绑定银行卡成功");
                    detail.runOnUiThread(new DeleteBankSuccessTask(this, info));
                    break;
                case FAILED:
                    Logger.logDebug("PersonBankDetail", "删除失败info=" + info);
                    detail.runOnUiThread(new DeleteBankFailTask(this, info));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
