package com.qualarel.didi.client.appmode.site.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 场地或竞技的详情：头图、标签、介绍（html）、讲解（html）
 */
public class SiteDetail {
    private String image;
    private List<String> tags;
    private String intro;
    private String explain;

    public String getImage() {
        return image;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getIntro() {
        return intro;
    }

    public String getExplain() {
        return explain;
    }

    public static SiteDetail parse(JSONObject json) {
        SiteDetail detail = new SiteDetail();
        detail.image = json.optString("image");
        detail.tags = new ArrayList<>();
        JSONArray array = json.optJSONArray("tags");
        for (int i = 0; array != null && i < array.length(); i++) {
            detail.tags.add(array.optString(i));
        }
        detail.intro = json.optString("intro");
        detail.explain = json.optString("explain");
        return detail;
    }
}
