/*
 * Throttled click listener that closes BonusHeroes by calling finish for each click the base class
 * accepts.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class CloseClickHandler extends ThrottledClickListener {
    final BonusHeroes heroes;

    CloseClickHandler(BonusHeroes heroes) {
        this.heroes = heroes;
    }

    @Override
    public void onSafeClick(View v) {
        heroes.finish();
    }
}
