/*
 * Opens the BonusHeroes screen through its static start helper, with MyBountNew as the context, on
 * each click that reaches onSafeClick.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class MyBountNewHeroesListener extends ThrottledClickListener {

    final MyBountNew activity;

    MyBountNewHeroesListener(MyBountNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        BonusHeroes.start(activity);
    }
}
