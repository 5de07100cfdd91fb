/*
 * Applies hero-list callbacks to a BonusHeroes screen. It shows the list, replaces or appends
 * items, and clears the refresh, load-more and loading state when a request finishes.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.appmode.sendgift.callback.GiftCallback;

import java.util.List;

class HeroesCallback extends GiftCallback {

    final BonusHeroes heroes;


    HeroesCallback(BonusHeroes heroes){
        this.heroes = heroes;
    }
    @Override
    public void onResult(Object object) {
        handleHeroes((List) object);
    }


    public void handleHeroes(List list) {
        heroes.listLayout.setVisibility(View.VISIBLE);
        // Page 1 is a fresh load, so older items are dropped. Later pages append.
        if (heroes.currentPage == 1) {
            heroes.heroes.clear();
        }
        heroes.heroes.addAll(list);
        heroes.refreshList();
        // Fewer than 10 results counts as the last page. For example, 7 items turns load-more off
        // and 10 items leaves it on.
        heroes.listView.setPullLoadEnable(list.size() < 10 ? false : true);
    }

    @Override
    public void onFinish() {
        heroes.listView.stopRefresh();
        heroes.listView.stopLoadMore();
        heroes.loading = false;
    }

    @Override
    public void onWarning(String info) {
        // A warning starts another hero load.
        heroes.loadHeroes();
    }
}
