/*
 * Click listener that sends every click on its view to PersonalCreateNote.onBackPressed, so the
 * view acts like the system back key.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class BackClickListener4 implements View.OnClickListener {

    final PersonalCreateNote activity;

    BackClickListener4(PersonalCreateNote activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
