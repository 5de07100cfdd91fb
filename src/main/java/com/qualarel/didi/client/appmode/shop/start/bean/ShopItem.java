package com.qualarel.didi.client.appmode.shop.start.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星店铺（id, name, logo, description；键为字段名，没有文件给出）
 */
public class ShopItem {
    private String id;
    private String name;
    private String logo;
    private String description;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getLogo() { return logo; }
    public String getDescription() { return description; }

    public static List<ShopItem> parseList(Object data) {
        List<ShopItem> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json == null) continue;
                ShopItem item = new ShopItem();
                item.id = json.optString("id");
                item.name = json.optString("name");
                item.logo = json.optString("logo");
                item.description = json.optString("description");
                list.add(item);
            }
        }
        return list;
    }
}
