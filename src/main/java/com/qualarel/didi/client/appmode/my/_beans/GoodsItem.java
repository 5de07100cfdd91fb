package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
public class GoodsItem {
    private String id;
    private boolean selected;
    private String name;
    private String image;
    private String price;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static GoodsItem parse(JSONObject json) {
        GoodsItem bean = new GoodsItem();
        if (json == null) {
            return bean;
        }
        bean.id = json.optString("id");
        bean.selected = json.optBoolean("selected");
        bean.name = json.optString("name");
        bean.image = json.optString("image");
        bean.price = json.optString("price");
        return bean;
    }

    public static List<GoodsItem> parseList(JSONArray array) {
        List<GoodsItem> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
