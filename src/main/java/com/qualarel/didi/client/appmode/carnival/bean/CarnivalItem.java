package com.qualarel.didi.client.appmode.carnival.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 嘉年华列表的一行：活动（图片、标题、时间、地点）；type 2 是分页列表前的分组标题行
 */
public class CarnivalItem {
    private int type;
    private String id;
    private String title;
    private String image;
    private String time;
    private String address;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public static List<CarnivalItem> parseList(Object data) {
        List<CarnivalItem> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
                CarnivalItem item = new CarnivalItem();
                item.type = json.optInt("type");
                item.id = json.optString("id");
                item.title = json.optString("title");
                item.image = json.optString("image");
                item.time = json.optString("time");
                item.address = json.optString("address");
                list.add(item);
            }
        }
        return list;
    }
}
