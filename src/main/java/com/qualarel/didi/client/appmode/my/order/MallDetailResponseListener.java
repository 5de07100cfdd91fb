/*
 * Handles the server reply to an order request. On an OK status it posts OrderStartRunnable to the
 * activity's UI thread, and on any other status it does nothing.
 */
package com.qualarel.didi.client.appmode.my.order;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class MallDetailResponseListener implements ResponseListener {

    final OrderMallDetailActivity activity;

    MallDetailResponseListener(OrderMallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        try {
            // The body is parsed before the status is checked, so a malformed body throws
            // JSONException and skips the OK branch even when the status is OK. The exception is
            // only printed.
            JsonWrapper jsb = new JsonWrapper(new JSONObject(response.getJson()));
            String info = response.getInfo();

            switch (response.getStatus()) {

                case OK: {
                    // runOnUiThread makes the follow-up run on the activity's main thread.
                    activity.runOnUiThread(new OrderStartRunnable(this));
                    break;
                }
                default: {

                    break;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
