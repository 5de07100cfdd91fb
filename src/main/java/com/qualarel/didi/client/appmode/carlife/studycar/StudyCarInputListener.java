/*
 * Stores the time string picked in DateTimeDialog into StudyCarActivity.demandTime with no parsing
 * or checking, so its format is whatever the dialog supplies.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import com.qualarel.didi.client.common.views.DateTimeDialog;

/**
 * 输入
 */
class StudyCarInputListener implements DateTimeDialog.OnDateSelectedListener {
    final StudyCarActivity activity;
    
    StudyCarInputListener(StudyCarActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDateSelected(String time) {
        activity.demandTime = time;
    }
}
