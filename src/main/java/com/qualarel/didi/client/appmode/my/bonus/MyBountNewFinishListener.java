/*
 * Closes the MyBountNew activity with finish() when ThrottledClickListener passes a click through
 * to onSafeClick.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class MyBountNewFinishListener extends ThrottledClickListener {

    final MyBountNew activity;

    MyBountNewFinishListener(MyBountNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        activity.finish();
    }
}
