/*
 * Click listener that resumes the order detail activity's map through resumeMap, whatever view was
 * clicked.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class DetailClickListener implements View.OnClickListener {

    final OrderDiDiDetailActivity activity;

    DetailClickListener(OrderDiDiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resumeMap();
    }
}
