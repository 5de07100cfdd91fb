/*
 * Handles the revenue summary response. OK posts RevenueBalanceUpdater to the UI thread, RECONNECT
 * resets the loader and requests everything again, and other statuses are ignored.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class RevenueResponseListener implements ResponseListener {
    final StoreRevenueActivity activity;
    final View view;

    RevenueResponseListener(StoreRevenueActivity storeRevenueActivity, View view) {
        this.activity = storeRevenueActivity;
        this.view = view;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        try {
            JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getJson()));
            response.getInfo();
            switch (response.getStatus()) {
                case OK:
                    this.activity.runOnUiThread(new RevenueBalanceUpdater(this, jsonWrapper));
                    break;
                case RECONNECT:
                    // The reset comes before the reload calls, so those calls run on a fresh
                    // loader. loadList gets back the view this listener was built with.
                    this.activity.listLoader.reset();
                    this.activity.loadList(this.view);
                    this.activity.loadRecords();
                    // These calls run on the thread that delivered the response, not through
                    // runOnUiThread as in the OK branch.
                    this.activity.updateEmptyView();
                    break;
                default:
            }
        } catch (JSONException e) {
            // A body that is not JSON is only logged, and nothing on screen changes.
            e.printStackTrace();
        }
    }
}
