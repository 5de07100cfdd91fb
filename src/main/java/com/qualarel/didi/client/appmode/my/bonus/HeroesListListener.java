/*
 * Refresh and load-more handlers for BonusHeroes. The loading flag ignores gestures while a page
 * is loading. currentPage is reset to 1 or advanced before loadPage runs, and refresh also turns
 * load-more off first.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.common.views.XListView;

class HeroesListListener implements XListView.XListViewListener {
    final BonusHeroes heroes;

    HeroesListListener(BonusHeroes heroes) {
        this.heroes = heroes;
    }

    @Override
    public void onRefresh() {
        if (!heroes.loading) {
            heroes.currentPage = 1;
            heroes.loading = true;
            heroes.listView.setPullLoadEnable(false);
            heroes.loadPage(null);
        }
    }

    @Override
    public void onLoadMore() {
        if (!heroes.loading) {
            heroes.loading = true;
            heroes.currentPage++;
            heroes.loadPage(null);
        }
    }
}
