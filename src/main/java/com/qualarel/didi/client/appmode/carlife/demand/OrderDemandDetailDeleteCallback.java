/*
 * Handles the server reply to deleting a demand. The JSON body is parsed first, then the response
 * status picks a UI-thread follow-up: a success runnable for OK, or a time-out tip for DISCONNECT.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class OrderDemandDetailDeleteCallback implements ResponseListener {
    final OrderDemandDetail detail;
    final String demandId;

    OrderDemandDetailDeleteCallback(OrderDemandDetail detail, String demandId) {
        this.detail = detail;
        this.demandId = demandId;
    }

    @Override
    public void onResponse(Response response) {
        try {
            // A body that is not valid JSON ends in the catch below, and no follow-up runs.
            JsonWrapper data = new JsonWrapper(new JSONObject(response.getJson()));
            String info = data.getString("info");
            // Any other status gets no follow-up and no feedback.
            switch (response.getStatus()) {
                case OK:
                    detail.runOnUiThread(new OrderDemandDetailDeleteSuccessRunnable(this));
                    break;
                case DISCONNECT:
                    detail.runOnUiThread(new OrderDemandDetailTimeoutRunnable(this));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
