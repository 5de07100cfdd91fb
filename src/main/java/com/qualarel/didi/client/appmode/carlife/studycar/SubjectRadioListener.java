/*
 * Sets StudyCarActivity.subject from the subject radio buttons and asks for a new quote with the
 * current duration and gears type.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.widget.RadioGroup;

import com.qualarel.didi.client.R;

/**
 * 科目
 */
class SubjectRadioListener implements RadioGroup.OnCheckedChangeListener {
    final StudyCarActivity activity;
    
    SubjectRadioListener(StudyCarActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // subject1 maps to "2" and subject2 to "3", while CarTypeRadioListener can set subject to
        // "1" or "2" for sids other than "38".
        switch (checkedId) {
            case R.id.subject1:
                activity.subject = "2";
                break;

            case R.id.subject2:
                activity.subject = "3";
                break;

            default:
                break;
        }
        activity.requestQuote(activity.duration, activity.gearsType, activity.subject);
    }
}
