/*
 * Deferred demand-list post: it holds the request, its form fields and the view it was queued on,
 * and calls startPost with true and that view when the view's queue runs it.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

import java.util.Map;

class DemandListRunnable implements Runnable {

    final DemandRequest demandRequest;
    final Map<String, String> data;
    final View widget;

    DemandListRunnable(DemandRequest demandRequest, Map<String, String> data, View widget) {
        this.demandRequest = demandRequest;
        this.data = data;
        this.widget = widget;
    }

    @Override
    public void run() {
        demandRequest.startPost("http://www.carlife.example/api4/demand/demandlist", data, true, widget);
    }
}
