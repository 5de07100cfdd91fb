package com.qualarel.didi.client.appmode.index.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞赏列表的一条：赞赏人的头像、昵称、金额、时间
 */
public class AdmireItem {
    private String avatar;
    private String nickname;
    private String money;
    private String time;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public static AdmireItem parse(JSONObject json) {
        AdmireItem item = new AdmireItem();
        item.avatar = json.optString("avatar");
        item.nickname = json.optString("nickname");
        item.money = json.optString("money");
        item.time = json.optString("time");
        return item;
    }

    public static List<AdmireItem> parseList(Object data) {
        List<AdmireItem> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                list.add(parse(array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i)));
            }
        }
        return list;
    }
}
