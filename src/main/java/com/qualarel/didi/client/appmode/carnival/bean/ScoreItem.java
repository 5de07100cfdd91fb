package com.qualarel.didi.client.appmode.carnival.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 嘉年华积分榜的一个分组：id、名称、图片
 */
public class ScoreItem {
    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public static List<ScoreItem> parseList(Object data) {
        List<ScoreItem> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
                ScoreItem item = new ScoreItem();
                item.id = json.optString("id");
                item.name = json.optString("name");
                item.image = json.optString("image");
                list.add(item);
            }
        }
        return list;
    }
}
