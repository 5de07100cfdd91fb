/*
 * Click handler for the sex-selection screen's back control; a click triggers the activity's back
 * navigation via onBackPressed.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

class PersonalSexBackListener implements View.OnClickListener {
    final PersonalSex activity;

    PersonalSexBackListener(PersonalSex activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
