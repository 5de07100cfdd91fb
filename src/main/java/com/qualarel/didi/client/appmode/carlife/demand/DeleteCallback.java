/*
 * Listener for the reply to a delete request: it parses the body as JSON and, on OK status only,
 * runs a DeleteRunnable on the activity's UI thread with the stored demand id.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class DeleteCallback implements ResponseListener {

    final OrderDiDiDetailActivity activity;
    /**
     * Kept so DeleteRunnable can reset this demand's message counts.
     */
    final String demandId;

    DeleteCallback(OrderDiDiDetailActivity activity, String demandId) {
        this.activity = activity;
        this.demandId = demandId;
    }

    @Override
    public void onResponse(Response response) {
        try {
            // If the body is not valid JSON, the catch below swallows the error and the delete is
            // never reported, even when the status was OK.
            JsonWrapper wrapper = new JsonWrapper(new JSONObject(response.getJson()));
            wrapper.getString("info");
            switch (response.getStatus()) {
                case OK:
                    activity.runOnUiThread(new DeleteRunnable(this));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
