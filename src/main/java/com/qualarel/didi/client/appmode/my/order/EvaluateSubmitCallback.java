/*
 * Handles the reply that loads an order's goods for an OrderServeEvaluate screen. On OK it wraps
 * the first record of the data array and posts EvaluateGoodsUiUpdate to fill the panel. On
 * RECONNECT it resets the screen's request and calls loadOrderInfo again, and any exception posts
 * an EvaluateFailedUiUpdate tip.
 */
package com.qualarel.didi.client.appmode.my.order;

import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class EvaluateSubmitCallback implements ResponseListener {
    final OrderServeEvaluate evaluate;

    EvaluateSubmitCallback(final OrderServeEvaluate evaluate) {
        this.evaluate = evaluate;
    }

    @Override
    public  void onResponse(final Response response) {
        try {
            // A malformed body throws here, so even a reply with OK status ends in the failure
            // tip.
            JsonWrapper allmsg = new JsonWrapper(new JSONObject(response.getJson()));
            String detailinfo = allmsg.getString("info");
            DebugLog.logError("jdoe", "info:" + detailinfo);
            DebugLog.logError("jdoe", "json:"+response.getJson());
            switch (response.getStatus()) {
                case OK:
                    JsonWrapper jsonWrapper;
                    // Only the first element of data is used. An empty array throws, which is
                    // caught below: the panel is not filled and a failure tip shows.
                    jsonWrapper = new JsonWrapper(allmsg.getArray("data").getJSONObject(0));
                    evaluate.runOnUiThread(new EvaluateGoodsUiUpdate(this,jsonWrapper));

                    break;
                // The request is reset before loadOrderInfo reissues it; FAILED and other statuses
                // fall through with nothing shown.
                case RECONNECT:
                    evaluate.request.reset();
                    evaluate.loadOrderInfo();
                    break;
            }
        } catch (  Exception e) {
            e.printStackTrace();
            evaluate.runOnUiThread(new EvaluateFailedUiUpdate(evaluate, "数据加载失败"));
        }
    }
}
