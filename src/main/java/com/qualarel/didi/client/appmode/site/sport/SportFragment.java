package com.qualarel.didi.client.appmode.site.sport;

import com.qualarel.didi.client.appmode.site.bean.SiteListResponse;
import com.qualarel.didi.client.appmode.site.site.SiteFragment;

/**
 * 场地页的一个竞技页签：参数 "id" 下的竞技项目（图片、名称）。没有文件说点击进入哪一页，点击不做事
 */
public class SportFragment extends SiteFragment {

    public static SportFragment newInstance(String id) {
        return withId(new SportFragment(), id);
    }

    @Override
    protected String path() {
        return "site/sports";
    }

    @Override
    protected void onItemClick(SiteListResponse.SiteItem item) {
    }
}
