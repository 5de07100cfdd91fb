/*
 * Runnable that makes the activity's shadeLayout visible; PopupDismissListener hides it again on
 * dismiss.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class ShowPopupRunnable implements Runnable {

    final OrderDiDiDetailActivity activity;

    ShowPopupRunnable(OrderDiDiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.shadeLayout.setVisibility(View.VISIBLE);
    }
}
