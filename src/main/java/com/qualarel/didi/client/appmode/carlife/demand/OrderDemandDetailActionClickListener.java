/*
 * Click handler that leaves the demand detail page through its exitPage method.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class OrderDemandDetailActionClickListener implements View.OnClickListener {
    final OrderDemandDetail detail;

    OrderDemandDetailActionClickListener(OrderDemandDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.exitPage();
    }
}
