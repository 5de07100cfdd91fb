package com.qualarel.didi.client.appmode.index.b;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：图片、标题、链接（JSON 键为字段名）
 */
public class BannerBean {
    private String image;
    private String title;
    private String url;

    public String getImage() { return image; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }

    public static List<BannerBean> parseList(Object data) {
        List<BannerBean> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json == null) continue;
                BannerBean bean = new BannerBean();
                bean.image = json.optString("image");
                bean.title = json.optString("title");
                bean.url = json.optString("url");
                list.add(bean);
            }
        }
        return list;
    }
}
