/*
 * Click handler that, for any view it is attached to, ends the detail screen through the
 * activity's finishWithResult.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {

    final OrderDiDiDetailActivity activity;

    ActivityClickListener(OrderDiDiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishWithResult();
    }
}
