/*
 * Handles the server reply to deleting an order from an OrderServeDetail screen. On OK it posts
 * OrderDeleteUiUpdate to the UI thread, which updates the screen and finishes it. On FAILED it
 * only logs the server's info text, and other statuses do nothing.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class OrderDeleteCallback implements ResponseListener {
    final OrderServeDetail orderDetail;

    OrderDeleteCallback(final OrderServeDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onResponse(final Response response) {
        try {
            // A malformed body throws JSONException here, so no UI update is posted.
            JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getJson()));
            String detailinfo = response.getInfo();
            switch (response.getStatus()) {
                case OK:
                    DebugLog.logDebug("OrderServeDetail", "删除需求成功");
                    orderDetail.runOnUiThread(new OrderDeleteUiUpdate(this));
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
