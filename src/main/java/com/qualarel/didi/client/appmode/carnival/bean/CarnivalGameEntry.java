package com.qualarel.didi.client.appmode.carnival.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次参赛记录：参赛车辆、所得积分、活动 id、组别，以及各项目成绩
 */
public class CarnivalGameEntry {
    private String carName;
    private String score;
    private String activityId;
    private String className;
    private List<GameRankItem> rankItems;

    public String getCarName() {
        return carName;
    }

    public String getScore() {
        return score;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getClassName() {
        return className;
    }

    public List<GameRankItem> getRankItems() {
        return rankItems;
    }

    public static List<CarnivalGameEntry> parseList(JSONArray array) {
        List<CarnivalGameEntry> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
                CarnivalGameEntry entry = new CarnivalGameEntry();
                entry.carName = json.optString("car_name");
                entry.score = json.optString("score");
                entry.activityId = json.optString("activity_id");
                entry.className = json.optString("class_name");
                entry.rankItems = GameRankItem.parseList(json.optJSONArray("rank_items"));
                list.add(entry);
            }
        }
        return list;
    }
}
