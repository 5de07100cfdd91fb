/*
 * Handles the server reply to an OrderServeDetail screen's confirm-consume request. On OK it posts
 * a ConfirmConsumeRefresh to the UI thread to reload the order detail. On FAILED it only logs the
 * server's info text, and other statuses do nothing.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmConsumeCallback implements ResponseListener {
    final OrderServeDetail orderDetail;

    ConfirmConsumeCallback(final OrderServeDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public  void onResponse(final Response response) {
        try {
            // A malformed body makes the JSONObject constructor throw, so the catch below only
            // prints the trace and no refresh happens.
            JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getJson()));
            String detailinfo = response.getInfo();
            switch (response.getStatus()) {
                case OK:
                    DebugLog.logDebug("OrderServeDetail", "确认完成消费");
                   orderDetail.runOnUiThread(new ConfirmConsumeRefresh(this));
                    break;
                case FAILED:
                    DebugLog.logDebug("OrderServeDetail", "info=" + detailinfo);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
