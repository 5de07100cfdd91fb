/*
 * Click listener that pauses the order detail activity's map through pauseMap, whatever view was
 * clicked.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class DetailActionListener implements View.OnClickListener {

    final OrderDiDiDetailActivity activity;

    DetailActionListener(OrderDiDiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pauseMap();
    }
}
