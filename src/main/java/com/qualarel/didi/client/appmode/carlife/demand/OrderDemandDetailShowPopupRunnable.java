/*
 * Runnable that shows the detail page's shade layer. OrderDemandDetailPopupDismissListener hides
 * it again when the popup is dismissed.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class OrderDemandDetailShowPopupRunnable implements Runnable {
    final OrderDemandDetail detail;

    OrderDemandDetailShowPopupRunnable(OrderDemandDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.shadeLayout.setVisibility(View.VISIBLE);
    }
}
