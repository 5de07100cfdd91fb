/*
 * Forwards a click to the demand screen's back-press handling, so the view acts like the system
 * back key.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class OrderDemandBackClickListener implements View.OnClickListener {
    final OrderDemand demand;

    OrderDemandBackClickListener(OrderDemand demand) {
        this.demand = demand;
    }

    @Override
    public void onClick(View v) {
        demand.onBackPressed();
    }
}
