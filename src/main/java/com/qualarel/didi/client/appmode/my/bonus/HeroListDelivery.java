/*
 * Runnable posted to the UI thread after a successful hero-list response; it hands the parsed list
 * of BonusHeroesBean items to the callback's onResult.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import java.util.List;

class HeroListDelivery implements Runnable {

    final HeroListResponseHandler parent;

    final List heroes;


    HeroListDelivery(HeroListResponseHandler parent, List heroes) {
        this.parent = parent;
        this.heroes = heroes;
    }

    @Override
    public void run() {

        parent.callback.onResult(heroes);

    }
}
