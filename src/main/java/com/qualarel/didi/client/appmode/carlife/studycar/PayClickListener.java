/*
 * Pay button handler that passes the loaded demand's status to handleStatusAction; demand must
 * already be loaded, or reading its status throws.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.view.View;

/**
 * 支付
 */
class PayClickListener implements View.OnClickListener {
    final StudyCarInfoActivity activity;
    
    PayClickListener(final StudyCarInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.handleStatusAction(activity.demand.status);
    }
}
