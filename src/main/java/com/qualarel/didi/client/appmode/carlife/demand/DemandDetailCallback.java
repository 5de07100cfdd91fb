/*
 * Listener for a request made from OrderDemandDetail: it parses the reply as JSON, then posts
 * DemandEndRunnable on OK or TimeOutRunnable on DISCONNECT to the screen's UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class DemandDetailCallback implements ResponseListener {

    final OrderDemandDetail detail;

    DemandDetailCallback(OrderDemandDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResponse(Response receiveInfo) {
        try {
            // If the body is not valid JSON, the catch swallows the error and neither runnable
            // runs, not even the time-out tip.
            JsonWrapper wrapper = new JsonWrapper(new JSONObject(receiveInfo.getJson()));
            wrapper.getString("info");
            // Other statuses, such as RECONNECT, are ignored.
            switch (receiveInfo.getStatus()) {
                case OK:
                    detail.runOnUiThread(new DemandEndRunnable(this));
                    break;
                case DISCONNECT:
                    detail.runOnUiThread(new TimeOutRunnable(this));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
