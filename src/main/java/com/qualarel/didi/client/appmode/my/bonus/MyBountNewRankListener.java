/*
 * Opens the BonusRank activity with an explicit Intent from MyBountNew on each click that
 * ThrottledClickListener lets through to onSafeClick.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class MyBountNewRankListener extends ThrottledClickListener {

    final MyBountNew activity;

    MyBountNewRankListener(MyBountNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        activity.startActivity(new Intent(activity, BonusRank.class));
    }
}
