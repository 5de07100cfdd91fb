/*
 * Throttled click listener that passes the clicked view to MyBountNew.share for each click the
 * base class hands to onSafeClick.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class BonusRefreshClick extends ThrottledClickListener {
    final MyBountNew activity;

    BonusRefreshClick(MyBountNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        activity.share(v);
    }
}
