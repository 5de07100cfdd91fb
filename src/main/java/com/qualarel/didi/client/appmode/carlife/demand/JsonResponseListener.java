/*
 * Receives a network response and hands parsing to DemandInfoParseRunnable on the activity's UI
 * thread. It passes itself so the parser can reach the activity.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.common.http.ResponseListener;

class JsonResponseListener implements ResponseListener{
    final DiDiDemandInfoActivity activity;
    JsonResponseListener(DiDiDemandInfoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(ResponseListener.Response result) {
        activity.runOnUiThread(new DemandInfoParseRunnable(this, result));
    }
}
