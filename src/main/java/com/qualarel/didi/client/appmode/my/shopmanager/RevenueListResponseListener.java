/*
 * Receives the revenue record list response and hands an OK result to RevenueListUpdater on the UI
 * thread. It ends the list's refresh and load-more animations on every outcome.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class RevenueListResponseListener implements ResponseListener {
    final StoreRevenueActivity activity;
    /** Set for an OK answer; any other outcome rolls a later page back. */
    boolean loaded;

    RevenueListResponseListener(StoreRevenueActivity storeRevenueActivity) {
        this.activity = storeRevenueActivity;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        try {
            JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getJson()));
            response.getInfo();
            switch (response.getStatus()) {
                case OK:
                    // Set on the delivering thread before posting. RevenueListStopRefresh reads it
                    // later on the UI thread to decide whether to undo a page increment.
                    loaded = true;
                    this.activity.runOnUiThread(new RevenueListUpdater(this, jsonWrapper));
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so it also runs when the JSON fails to parse or the status is not
            // OK, which is what lets a failed page be rolled back.
            this.activity.runOnUiThread(new RevenueListStopRefresh(this));
        }
    }
}
