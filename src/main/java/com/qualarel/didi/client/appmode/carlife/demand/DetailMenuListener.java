/*
 * Click listener that opens the remark popup by calling the activity's showRemarkPopup for any
 * click on its view.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class DetailMenuListener implements View.OnClickListener {

    final OrderDiDiDetailActivity activity;

    DetailMenuListener(OrderDiDiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRemarkPopup();
    }
}
