/*
 * Back button handler for StudyCarInfoActivity that forwards the click to onBackPressed, the same
 * path as the system back key.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.view.View;

/**
 * 返回按钮
 */
class InfoBackListener implements View.OnClickListener {
    final StudyCarInfoActivity activity;
    
    InfoBackListener(final StudyCarInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
