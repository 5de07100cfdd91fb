package com.qualarel.didi.client.appmode.index.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的赞赏记录的一条：赞赏的文章标题、金额、时间
 */
public class AdmireRecord {
    private String title;
    private String money;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public static List<AdmireRecord> parseList(Object data) {
        List<AdmireRecord> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
                AdmireRecord record = new AdmireRecord();
                record.title = json.optString("title");
                record.money = json.optString("money");
                record.time = json.optString("time");
                list.add(record);
            }
        }
        return list;
    }
}
