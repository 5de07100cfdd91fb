/*
 * Closes the recommended-users screen by finishing its activity when the bound view is clicked.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

class RecommandedCloseListener implements View.OnClickListener {
    final PersonalRecommanded activity;

    RecommandedCloseListener(PersonalRecommanded activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
