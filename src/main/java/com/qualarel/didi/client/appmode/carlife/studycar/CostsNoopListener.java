/*
 * Click handler whose onClick does nothing and never reads the StudyCarCosts it holds.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.view.View;

/**
 * 空操作
 */
class CostsNoopListener implements View.OnClickListener {
    final StudyCarCosts costs;
    
    CostsNoopListener(final StudyCarCosts costs) {
        this.costs = costs;
    }
    
    @Override
    public void onClick(View v) {
        //nothing
    }
}
