/*
 * Sets StudyCarActivity.duration from the hour radio buttons and requests a new quote with the
 * current gears type and subject after each change.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.widget.RadioGroup;

import com.qualarel.didi.client.R;

class HourRadioListener implements RadioGroup.OnCheckedChangeListener {
    final StudyCarActivity activity;
    
    HourRadioListener(StudyCarActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // The ids map to "2", "3" and "4"; an unknown id leaves duration as it was.
        switch (checkedId) {
            case R.id._2h:
                activity.duration = "2";
                break;
                
            case R.id._3h:
                activity.duration = "3";
                break;
                
            case R.id._4h:
                activity.duration = "4";
                break;

            default:
                break;
        }
        // Runs on every change, so switching from 2h to 3h sends one quote request with duration
        // "3".
        activity.requestQuote(activity.duration, activity.gearsType, activity.subject);
    }
}
