/*
 * Throttled click listener that opens TabHomeActivity through its static start method, using
 * MyBountNew as the context for each accepted click.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class OpenHomeClick extends ThrottledClickListener {
    final MyBountNew activity;

    OpenHomeClick(MyBountNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        TabHomeActivity.start(activity);
    }
}
