/*
 * Click handler for the title back button that forwards to StudyCarCosts.onBackPressed.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.view.View;

/**
 * 标题返回按钮
 */
class CostsBackListener implements View.OnClickListener {
    final StudyCarCosts costs;
    
    CostsBackListener(final StudyCarCosts costs) {
        this.costs = costs;
    }
    
    @Override
    public void onClick(View v) {
        costs.onBackPressed();
    }
}
