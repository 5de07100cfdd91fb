/*
 * Handles the server reply to the evaluation comment submit. It reads and logs the "info" text,
 * then posts a success, failure or timeout task to the UI thread according to the status. Only the
 * failure task receives the info text, which it shows as its message.
 */
package com.qualarel.didi.client.appmode.my.order;

import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class CommentCallback implements ResponseListener {

    final OrderMallEvaluate evaluatePage;

    CommentCallback(OrderMallEvaluate evaluatePage) {
        this.evaluatePage = evaluatePage;
    }

    @Override
    public void onResponse(Response result) {
        try {
            String info = new JsonWrapper(new JSONObject(result.getJson())).getString("info");
            DebugLog.logDebug(evaluatePage.logTag, "requestComment_info" + info);
            switch (result.getStatus()) {
                case OK:
                    evaluatePage.runOnUiThread(new CommentSuccessTask(this));
                    break;
                case FAILED:
                    evaluatePage.runOnUiThread(new CommentFailedTask(this, info));
                    break;
                case TIMEOUT:
                    evaluatePage.runOnUiThread(new CommentTimeoutTask(this));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
