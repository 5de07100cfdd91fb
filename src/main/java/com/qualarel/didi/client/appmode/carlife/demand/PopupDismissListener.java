/*
 * Popup dismiss listener that hides the activity's shadeLayout again, undoing the VISIBLE state
 * that ShowPopupRunnable sets.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final OrderDiDiDetailActivity activity;

    PopupDismissListener(OrderDiDiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.shadeLayout.setVisibility(View.GONE);
    }
}
