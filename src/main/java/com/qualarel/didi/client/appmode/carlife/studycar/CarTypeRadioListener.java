/*
 * Maps the two type radio buttons onto StudyCarActivity's quote fields and asks for a fresh quote
 * after every change.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.widget.RadioGroup;

import com.qualarel.didi.client.R;

/**
 * 车辆档位
 */
class CarTypeRadioListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Host screen whose sid, gearsType, subject and duration fields this listener reads and
     * writes.
     */
    final StudyCarActivity activity;
    
    CarTypeRadioListener(StudyCarActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // With sid "38" the two buttons choose gearsType "1" or "2"; any other sid uses the same
        // buttons to set subject instead, so one group carries two meanings.
        switch (checkedId) {
            case R.id.type1:
                if ("38".equals(activity.sid)) {
                    activity.gearsType = "1";
                } else {
                    activity.subject = "1";
                }
                
                break;

            case R.id.type2:
                if ("38".equals(activity.sid)) {
                    activity.gearsType = "2";
                } else {
                    activity.subject = "2";
                }
                break;

            default:
                break;
        }
        // Runs even for an unknown id, re-sending the current values unchanged.
        activity.requestQuote(activity.duration, activity.gearsType, activity.subject);
    }
}
