/*
 * Routes the withdraw account response. OK posts WithDrawAccountUpdater to the UI thread,
 * RECONNECT resets the withdraw loader and rebuilds the top bar, FAILED posts the info text as a
 * tip toast, and anything else is ignored.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class WithDrawResponseListener implements ResponseListener {
    final ShopWithDrawActivity activity;
    final View view;

    WithDrawResponseListener(ShopWithDrawActivity shopWithDrawActivity, View view) {
        this.activity = shopWithDrawActivity;
        this.view = view;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        try {
            JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getJson()));
            // Read before the switch, though only the FAILED branch shows it to the user.
            String info = response.getInfo();
            switch (response.getStatus()) {
                case OK:
                    this.activity.runOnUiThread(new WithDrawAccountUpdater(this, jsonWrapper));
                    break;
                case RECONNECT:
                    // The reset comes before initTopBar, which gets back the view this listener
                    // was built with. This branch runs on the delivering thread, not through
                    // runOnUiThread.
                    this.activity.withdrawLoader.reset();
                    this.activity.initTopBar(this.view);
                    break;
                case FAILED:
                    this.activity.runOnUiThread(new WithDrawFailToast(this, info));
                    break;
                default:
            }
        } catch (JSONException e) {
            // A body that is not JSON is only logged, so no message appears on screen.
            e.printStackTrace();
        }
    }
}
