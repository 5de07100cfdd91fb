/*
 * Routes the title bar's back button to the edit activity's onBackPressed, so it acts like the
 * system back key, including any override there.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

/**
 * func: 返回按钮
 */
class EditBackClickListener implements View.OnClickListener {
    final PersonalEditActivity activity;

    EditBackClickListener(PersonalEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
