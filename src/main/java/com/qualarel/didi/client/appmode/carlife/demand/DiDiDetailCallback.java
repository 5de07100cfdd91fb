/*
 * Listener that hands every reply, whatever its status, to a DiDiDetailUpdate run on the order
 * detail activity's UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.common.http.ResponseListener;

class DiDiDetailCallback implements ResponseListener {

    final OrderDiDiDetailActivity activity;

    DiDiDetailCallback(OrderDiDiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        activity.runOnUiThread(new DiDiDetailUpdate(this, response));
    }
}
