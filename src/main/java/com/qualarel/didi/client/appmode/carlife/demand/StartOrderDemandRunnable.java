package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;

class StartOrderDemandRunnable implements Runnable{
    final DemandEndCallback outer;
    StartOrderDemandRunnable(DemandEndCallback outer){
        this.outer = outer;
    }

    @Override
    public void run() {
        // Same navigation as sending a new demand: open OrderDemand and finish this screen.
        Intent intent = new Intent(outer.activity, OrderDemand.class);
        intent.putExtra("is_from_send_demand", true);
        outer.activity.startActivity(intent);
        outer.activity.finish();

    }
}
