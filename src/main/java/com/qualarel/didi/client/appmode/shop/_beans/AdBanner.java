package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页的广告（image, title, url；键为字段名，没有文件给出）
 */
public class AdBanner {
    private String image;
    private String title;
    private String url;

    public String getImage() { return image; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }

    public static List<AdBanner> parseList(Object data) {
        List<AdBanner> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) continue;
                AdBanner ad = new AdBanner();
                ad.image = o.optString("image");
                ad.title = o.optString("title");
                ad.url = o.optString("url");
                list.add(ad);
            }
        }
        return list;
    }
}
