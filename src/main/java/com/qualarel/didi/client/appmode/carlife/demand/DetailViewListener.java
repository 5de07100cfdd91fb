/*
 * Click listener that starts deleting the current demand by passing the activity's didId, read at
 * click time, to confirmDelete.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class DetailViewListener implements View.OnClickListener {

    final OrderDiDiDetailActivity activity;

    DetailViewListener(OrderDiDiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDelete(activity.didId);
    }
}
