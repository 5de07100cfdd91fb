/*
 * Handles the two buttons of NoAroundBusinessDialog for StudyCarActivity: onPraise calls
 * queryCoaches, and onClose finishes the screen.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import com.qualarel.didi.client.common.views.NoAroundBusinessDialog;

/**
 * 对话框监听
 */
class StudyCarDialogListener implements NoAroundBusinessDialog.Listener {
    final StudyCarActivity activity;
    
    StudyCarDialogListener(final StudyCarActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPraise() {
        activity.queryCoaches();
    }
    
    @Override
    public void onClose() {
        activity.finish();
    }
    
}
