/*
 * Handles the order-submit response for PayOrderActivity. On success it posts
 * StartPayActivityRunnable, which opens payment and closes this screen. On failure it posts the
 * server's info as a toast, and other statuses are ignored.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class PayOrderResponseListener implements ResponseListener {
    final PayOrderActivity activity;

    PayOrderResponseListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        try {
            // The body is parsed first even for failures, so an unparsable body prints the
            // exception and shows nothing to the user.
            JsonWrapper wrapper = new JsonWrapper(new JSONObject(response.getJson()));
            String info = response.getInfo();
            switch (response.getStatus()) {
                case OK:
                    activity.runOnUiThread(new StartPayActivityRunnable(this, wrapper));
                    break;
                case FAILED:
                    activity.runOnUiThread(new ShowPayErrorToastRunnable(this, info));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
