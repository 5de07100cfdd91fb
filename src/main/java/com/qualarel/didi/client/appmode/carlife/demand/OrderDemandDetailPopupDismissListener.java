/*
 * Hides the detail page's shade layer when its popup is dismissed, which undoes what
 * OrderDemandDetailShowPopupRunnable shows.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;
import android.widget.PopupWindow;

class OrderDemandDetailPopupDismissListener implements PopupWindow.OnDismissListener {
    final OrderDemandDetail detail;

    OrderDemandDetailPopupDismissListener(OrderDemandDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onDismiss() {
        detail.shadeLayout.setVisibility(View.GONE);
    }
}
