/*
 * Listener for the reply to an end request from the order detail activity: it parses the body as
 * JSON and, on OK status only, runs a CancelEndRunnable on the activity's UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class CancelCallback implements ResponseListener {

    final OrderDiDiDetailActivity activity;

    CancelCallback(OrderDiDiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        try {
            // A body that is not valid JSON throws here and is caught below, so no status is
            // checked and the screen stays as it was.
            JsonWrapper wrapper = new JsonWrapper(new JSONObject(response.getJson()));
            wrapper.getString("info");
            switch (response.getStatus()) {
                case OK:
                    activity.runOnUiThread(new CancelEndRunnable(this));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
