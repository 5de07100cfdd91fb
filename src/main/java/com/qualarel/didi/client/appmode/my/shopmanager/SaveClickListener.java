/*
 * Click listener that calls PersonalCreateNote.submitNote on every click of its view.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

    final PersonalCreateNote activity;

    SaveClickListener(PersonalCreateNote activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitNote();
    }
}
