/*
 * Throttled click listener that opens the BonusHeroes screen through its static start method,
 * using MyBountNew as the context.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class OpenHeroesClick extends ThrottledClickListener {
    final MyBountNew activity;

    OpenHeroesClick(MyBountNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        BonusHeroes.start(activity);
    }
}
