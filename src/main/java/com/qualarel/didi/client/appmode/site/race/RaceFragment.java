package com.qualarel.didi.client.appmode.site.race;

import com.qualarel.didi.client.appmode.site.bean.SiteListResponse;
import com.qualarel.didi.client.appmode.site.site.SiteFragment;

/**
 * 场地页的一个比赛页签：参数 "id" 下的比赛（图片、名称），点击进入比赛详情（RaceDetailActivity）
 */
public class RaceFragment extends SiteFragment {

    public static RaceFragment newInstance(String id) {
        return withId(new RaceFragment(), id);
    }

    @Override
    protected String path() {
        return "site/matches";
    }

    @Override
    protected void onItemClick(SiteListResponse.SiteItem item) {
        RaceDetailActivity.start(getActivity(), item.getId(), item.getName());
    }
}
