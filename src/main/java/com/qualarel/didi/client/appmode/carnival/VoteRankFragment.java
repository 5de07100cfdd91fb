package com.qualarel.didi.client.appmode.carnival;

/**
 * 人气选手排行榜：参数 "aid" 的选手按票数排名（同投票页的行，显示名次、不能投票）
 */
public class VoteRankFragment extends VoteListFragment {

    @Override
    protected boolean isRanking() {
        return true;
    }
}
