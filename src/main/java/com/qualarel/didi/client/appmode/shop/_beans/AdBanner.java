package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页的广告、首页轮播图（image, title, url；键为字段名，没有文件给出）
 */
public class AdBanner {
    private String image;
    private String title;
    private String url;

    public String getImage() { return image; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }

    /** Each banner object of a JSON array, read into a new bean of the given kind. */
    public static <T extends AdBanner> List<T> parseList(Object data, Class<T> kind) {
        List<T> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) continue;
                T item;
                try {
                    item = kind.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                AdBanner ad = item;
                ad.image = o.optString("image");
                ad.title = o.optString("title");
                ad.url = o.optString("url");
                list.add(item);
            }
        }
        return list;
    }
}
