package com.qualarel.didi.client.appmode.carlife.carlife;

import com.qualarel.didi.client.common.http.ResponseListener;

/**
 * Receives the rescue list reply and moves all handling onto the UI thread through
 * RescueResponseTask, since that handling replaces the list adapter.
 */
class RescueResponseCallback implements ResponseListener {
    final OneKeyRescue activity;

    RescueResponseCallback(OneKeyRescue activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        activity.runOnUiThread(new RescueResponseTask(this, response));
    }

}
