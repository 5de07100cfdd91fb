/*
 * Routes a click by the shown demand's status string: "0" opens the reason popup, "1" asks to
 * confirm deleting the demand by its id, and any other status does nothing.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class OrderDemandDetailStatusClickListener implements View.OnClickListener {
    final OrderDemandDetail detail;

    OrderDemandDetailStatusClickListener(OrderDemandDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (detail.demand.getStatus().equals("0")) {
            detail.showReasonPopup();
        } else if (detail.demand.getStatus().equals("1")) {
            detail.confirmDelete(detail.did);
        }
    }
}
