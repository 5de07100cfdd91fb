package com.qualarel.didi.client.appmode.index.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 频道一项：id、名称、图片、地址、级别、是否选中（1选中）、排序、上级频道id、活动内容
 */
public class ChannelInfo {
    private int id;
    private Integer selected;
    private String channel;
    private String image;
    private String url;
    private String level;
    private String parentId;
    private String activity;
    private int sort;

    public int getId() {
        return id;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public String getChannelName() {
        return channel;
    }

    public String getName() {
        return channel;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getLevel() {
        return level;
    }

    public String getParentId() {
        return parentId;
    }

    public String getActivity() {
        return activity;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public static ArrayList<ChannelInfo> parseList(Object data) {
        ArrayList<ChannelInfo> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
                ChannelInfo info = new ChannelInfo();
                info.id = json.optInt("id");
                info.selected = json.optInt("selected");
                info.channel = json.optString("channel");
                info.image = json.optString("image");
                info.url = json.optString("url");
                info.level = json.optString("level");
                info.parentId = json.optString("pid");
                info.activity = json.optString("activity");
                info.sort = json.optInt("sort");
                list.add(info);
            }
        }
        return list;
    }
}
