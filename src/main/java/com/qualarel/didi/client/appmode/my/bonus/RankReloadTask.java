/*
 * Runnable that asks the data loader for today's ranking at BonusRank's current page, passing the
 * screen's top bar and true.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class RankReloadTask implements Runnable {


    final BonusRank rank;

    RankReloadTask(BonusRank rank){
        this.rank = rank;
    }
    @Override
    public void run() {
        rank.dataLoader.loadTodayRanking(rank.page, rank.topBar, true);
    }

}
