package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页的分类（id, name, image；键为字段名，没有文件给出）
 */
public class SortItem {
    private String id;
    private String name;
    private String image;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }

    public static List<SortItem> parseList(Object data) {
        List<SortItem> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) continue;
                SortItem item = new SortItem();
                item.id = o.optString("id");
                item.name = o.optString("name");
                item.image = o.optString("image");
                list.add(item);
            }
        }
        return list;
    }
}
