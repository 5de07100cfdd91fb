package com.qualarel.didi.client.appmode.carnival.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 参赛记录里一个项目的成绩：项目名、名次、用时（秒）
 */
public class GameRankItem {
    private String name;
    private String rank;
    private String time;

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public String getTime() {
        return time;
    }

    public static List<GameRankItem> parseList(JSONArray array) {
        List<GameRankItem> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
                GameRankItem item = new GameRankItem();
                item.name = json.optString("name");
                item.rank = json.optString("rank");
                item.time = json.optString("time");
                list.add(item);
            }
        }
        return list;
    }
}
