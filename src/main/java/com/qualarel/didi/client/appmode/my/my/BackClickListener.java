/*
 * Forwards a tap on the back control to the held activity's onBackPressed, so it takes the same
 * path as the system back key, including any override.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PersonalCarManagement activity;

    BackClickListener(PersonalCarManagement act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
