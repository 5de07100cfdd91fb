/*
 * Performs the same hand-off for DemandEndCallback: it opens OrderDemand with is_from_send_demand
 * true and finishes the activity the callback holds.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;

class StartOrderDemandRunnable implements Runnable{
    final DemandEndCallback callback;
    StartOrderDemandRunnable(DemandEndCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        Intent intent = new Intent(callback.activity, OrderDemand.class);
        intent.putExtra("is_from_send_demand", true);
        callback.activity.startActivity(intent);
        callback.activity.finish();

    }
}
