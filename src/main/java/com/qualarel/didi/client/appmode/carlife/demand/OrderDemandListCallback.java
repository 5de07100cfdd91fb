/*
 * Handles the server reply for a page of demands. After the body is parsed, OK hands the data to
 * an OrderDemandListUpdater on the UI thread, FAILED is only logged, and RECONNECT cancels the
 * running request and issues it again. Whatever the outcome, a finisher is posted last to end the
 * refresh.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONObject;

class OrderDemandListCallback implements ResponseListener {
    final OrderDemand demand;
    final View view;

    OrderDemandListCallback(OrderDemand demand, View view) {
        this.demand = demand;
        this.view = view;
    }

    @Override
    public void onResponse(Response response) {
        DebugLog.logDebug("OrderDiDiFragmentAll", "需求列表详情=" + response.getJson());
        try {
            // A parse error, or a missing info or data entry, is caught below, so no status branch
            // runs.
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            String info = json.getString("info");
            JSONObject dataObject = json.getObject("data");
            JsonWrapper data = new JsonWrapper(dataObject);
            switch (response.getStatus()) {
                case OK:
                    demand.runOnUiThread(new OrderDemandListUpdater(this, dataObject, data));
                    break;
                case FAILED:
                    DebugLog.logDebug("OrderDiDiFragmentAll", "info=" + info);
                    break;
                case RECONNECT:
                    // The old request is cancelled before getRequest starts a new one with the
                    // same view.
                    demand.demandRequest.cancel();
                    demand.getRequest(view);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the refresh state ends even when parsing throws.
        demand.runOnUiThread(new OrderDemandListLoadFinisher(this));
    }
}
