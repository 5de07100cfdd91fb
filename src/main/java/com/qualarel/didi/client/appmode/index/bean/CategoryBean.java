package com.qualarel.didi.client.appmode.index.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类/推荐商品一项：id、标题、图片、跳转地址
 */
public class CategoryBean {
    private String id;
    private String title;
    private String imageUrl;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public static List<CategoryBean> parseList(Object data) {
        List<CategoryBean> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
                CategoryBean bean = new CategoryBean();
                bean.id = json.optString("id");
                bean.title = json.optString("title");
                bean.imageUrl = json.optString("imageUrl");
                bean.url = json.optString("url");
                list.add(bean);
            }
        }
        return list;
    }
}
