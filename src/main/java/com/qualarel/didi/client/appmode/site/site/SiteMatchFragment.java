package com.qualarel.didi.client.appmode.site.site;

import com.qualarel.didi.client.appmode.site.bean.SiteListResponse;

/**
 * 场地详情的“场地比赛”：该场地的比赛（图片、名称），点击进入比赛说明（SiteMatchActivity：标题与详情）
 */
public class SiteMatchFragment extends SiteFragment {

    public static SiteMatchFragment newInstance(String siteId) {
        return withId(new SiteMatchFragment(), siteId);
    }

    @Override
    protected String path() {
        return "site/siteMatches";
    }

    @Override
    protected void onItemClick(SiteListResponse.SiteItem item) {
        SiteMatchActivity.start(getActivity(), item.getName(), item.getDetail());
    }
}
