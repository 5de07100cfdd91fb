package com.qualarel.didi.client.appmode.site.race;

import com.qualarel.didi.client.appmode.site.bean.SiteDetail;

/**
 * 比赛详情的“竞技介绍”（html）
 */
public class RaceIntroFragment extends RaceExplainFragment {

    public static RaceIntroFragment newInstance(String raceId) {
        return withId(new RaceIntroFragment(), raceId);
    }

    @Override
    protected String content(SiteDetail detail) {
        return detail.getIntro();
    }
}
