/*
 * For each click the throttling base class accepts, TabHomeActivity is opened through its static
 * start method with MyBountNew as context.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class OpenHomeTabClick extends ThrottledClickListener {
    final MyBountNew activity;

    OpenHomeTabClick(MyBountNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        TabHomeActivity.start(activity);
    }
}
