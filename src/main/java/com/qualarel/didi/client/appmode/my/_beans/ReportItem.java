package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
public class ReportItem {
    private String nickname;
    private String time;
    private String money;

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }

    public static ReportItem parse(JSONObject json) {
        ReportItem bean = new ReportItem();
        if (json == null) {
            return bean;
        }
        bean.nickname = json.optString("nickname");
        bean.time = json.optString("time");
        bean.money = json.optString("money");
        return bean;
    }

    public static List<ReportItem> parseList(JSONArray array) {
        List<ReportItem> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
