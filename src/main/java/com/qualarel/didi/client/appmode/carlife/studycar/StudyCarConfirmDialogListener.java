/*
 * Links the delete confirmation dialog to StudyCarInfoActivity: confirming deletes the demand
 * identified by its current demandId, and cancelling does nothing.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import com.qualarel.didi.client.common.views.RemindDialog;

/**
 * 删除对话框
 */
class StudyCarConfirmDialogListener implements RemindDialog.RemindDialogListener {
    final StudyCarInfoActivity activity;
    
    StudyCarConfirmDialogListener(final StudyCarInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onConfirm() {
        activity.deleteDemand(activity.demandId);
    }
    
    @Override
    public void onCancel() {}
}
