/*
 * Opens the StudyCarCosts screen on click, passing the current sid under the "sid" extra.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.content.Intent;
import android.view.View;

/**
 * 费用说明按钮
 */
class CostsButtonListener implements View.OnClickListener {
    final StudyCarActivity activity;
    
    CostsButtonListener(final StudyCarActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, StudyCarCosts.class);
        intent.putExtra("sid", activity.sid);
        activity.startActivity(intent);
    }
}
