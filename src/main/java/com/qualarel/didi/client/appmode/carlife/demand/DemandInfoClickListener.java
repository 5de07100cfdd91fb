/*
 * Opens the activity's remark dialog on any click. The dialog itself is built by showRemarkDialog.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class DemandInfoClickListener implements View.OnClickListener{
    final DiDiDemandInfoActivity activity;
    DemandInfoClickListener(DiDiDemandInfoActivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.showRemarkDialog();
    }
}
