package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活精选：标签页（tabs: id, title）与分享内容（share_infos，与商品详情的分享同样的字段）。键为字段名（没有文件给出）
 */
public class TabsBean {
    private List<TabBean> tabs = new ArrayList<>();
    private List<GoodsDetailBean.ShareInfo> shareInfos = new ArrayList<>();

    public List<TabBean> getTabs() { return tabs; }
    public List<GoodsDetailBean.ShareInfo> getShareInfos() { return shareInfos; }

    public static TabsBean parse(JSONObject json) {
        TabsBean bean = new TabsBean();
        JSONArray tabs = json.optJSONArray("tabs");
        for (int i = 0; tabs != null && i < tabs.length(); i++) {
            JSONObject o = tabs.optJSONObject(i);
            if (o == null) continue;
            bean.tabs.add(new TabBean(o.optString("id"), o.optString("title")));
        }
        JSONArray shares = json.optJSONArray("share_infos");
        for (int i = 0; shares != null && i < shares.length(); i++) {
            JSONObject o = shares.optJSONObject(i);
            if (o == null) continue;
            bean.shareInfos.add(GoodsDetailBean.ShareInfo.parse(o));
        }
        return bean;
    }
}
