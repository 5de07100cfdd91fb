/*
 * Listener that moves each reply, whatever its status, onto the detail screen's UI thread inside a
 * DemandDetailUpdate.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

import com.qualarel.didi.client.common.http.ResponseListener;

class DemandReceiveCallback implements ResponseListener {

    final OrderDemandDetail detail;
    /**
     * Passed on so a RECONNECT reply can reload responders with it.
     */
    final View view;

    DemandReceiveCallback(OrderDemandDetail detail, View view) {
        this.detail = detail;
        this.view = view;
    }

    @Override
    public void onResponse(Response receiveInfo) {
        detail.runOnUiThread(new DemandDetailUpdate(this, receiveInfo));
    }
}
