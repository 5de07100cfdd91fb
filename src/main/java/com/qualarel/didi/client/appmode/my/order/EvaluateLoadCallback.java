/*
 * Handles the reply to an OrderServeEvaluate request and posts one UI update to the UI thread,
 * chosen by status. OK posts EvaluateSuccessUiUpdate, FAILED posts EvaluateFailedUiUpdate with the
 * body's info text, and TIMEOUT posts EvaluateTimeoutUiUpdate.
 */
package com.qualarel.didi.client.appmode.my.order;

import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class EvaluateLoadCallback implements ResponseListener {
    final OrderServeEvaluate evaluate;

    EvaluateLoadCallback(final OrderServeEvaluate evaluate) {
        this.evaluate = evaluate;
    }

    @Override
    public void onResponse(final Response response) {
        try {
            JsonWrapper allmsg = new JsonWrapper(new JSONObject(response.getJson()));
            // The info text comes from the parsed body rather than response.getInfo(), and it is
            // logged together with the raw JSON for every status.
            String detailinfo = allmsg.getString("info");
            DebugLog.logError("jdoe", "info:" + detailinfo);
            DebugLog.logError("jdoe", "json:"+response.getJson());
            switch (response.getStatus()) {
                case OK:
                    evaluate.runOnUiThread(new EvaluateSuccessUiUpdate(this));
                    break;
                case FAILED:
                    evaluate.runOnUiThread(new EvaluateFailedUiUpdate(evaluate,detailinfo));
                    break;
                case TIMEOUT:
                    evaluate.runOnUiThread(new EvaluateTimeoutUiUpdate(this));
                    break;

            }
        } catch (  Exception e) {
            e.printStackTrace();
        }
    }
}
