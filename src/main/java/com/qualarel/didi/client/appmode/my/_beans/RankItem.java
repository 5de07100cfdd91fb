package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
public class RankItem {
    private String avatar;
    private String combatPower;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getCombatPower() {
        return combatPower;
    }

    public String getNickname() {
        return nickname;
    }

    public static RankItem parse(JSONObject json) {
        RankItem bean = new RankItem();
        if (json == null) {
            return bean;
        }
        bean.avatar = json.optString("avatar");
        bean.combatPower = json.optString("combat_power");
        bean.nickname = json.optString("nickname");
        return bean;
    }

    public static List<RankItem> parseList(JSONArray array) {
        List<RankItem> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
