/*
 * Stores the InfoBean delivered to onResult as heroesBean on the BonusHeroes screen; no view is
 * updated here.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.appmode.my._beans.InfoBean;
import com.qualarel.didi.client.appmode.sendgift.callback.GiftCallback;

class BonusHeroesCallback extends GiftCallback {

    final BonusHeroes heroes;

    BonusHeroesCallback(BonusHeroes heroes) {
        this.heroes = heroes;
    }

    @Override
    public void onResult(Object o) {
        // A result that is not an InfoBean throws ClassCastException.
        applyBean((InfoBean) o);
    }

    public void applyBean(InfoBean bean) {
        heroes.heroesBean = bean;
    }
}
