/*
 * Closes the MyOriginal activity when its back view is tapped, calling finish directly rather than
 * onBackPressed.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

/**
 * func: 结束当前activity
 */
class MyOriginalBackListener implements View.OnClickListener {
    final MyOriginal activity;
    MyOriginalBackListener(MyOriginal activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
