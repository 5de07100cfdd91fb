package com.qualarel.didi.client.appmode.site.site;

import android.content.Intent;

import com.qualarel.didi.client.appmode.site.bean.SiteListResponse;
import com.qualarel.didi.client.web.webview.CommonWebview;

/**
 * 场地详情的“场地视频”：该场地的视频（图片、名称），点击在网页中打开视频地址
 */
public class SiteVideoFragment extends SiteFragment {

    public static SiteVideoFragment newInstance(String siteId) {
        return withId(new SiteVideoFragment(), siteId);
    }

    @Override
    protected String path() {
        return "site/siteVideos";
    }

    @Override
    protected void onItemClick(SiteListResponse.SiteItem item) {
        Intent intent = new Intent(getActivity(), CommonWebview.class);
        intent.putExtra("url", item.getUrl());
        startActivity(intent);
    }
}
