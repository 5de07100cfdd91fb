/*
 * Turns pull gestures on a BonusRank list into loads. The shared refreshing flag lets only one
 * load run at a time, and RankMessageHandler clears it when a response is handled.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.common.views.XListView;

class RankPullListener implements XListView.XListViewListener{


    final BonusRank rank;
    RankPullListener(BonusRank rank){
        this.rank = rank;
    }
    @Override
    public void onRefresh() {
        if (!rank.refreshing) {
            rank.refreshing = true;
            // A refresh restarts at page 1 and turns load-more off until the response decides
            // again.
            rank.page = 1;
            rank.listView.setPullLoadEnable(false);
            rank.loadData(false);
        }

    }

    @Override
    public void onLoadMore() {
        if (!rank.refreshing) {
            rank.refreshing = true;
            // Paging advances the page before loading, and RankMessageHandler uses that page
            // number to append and to number the ranks.
            rank.page++;
            rank.loadData(false);
        }
    }
}
