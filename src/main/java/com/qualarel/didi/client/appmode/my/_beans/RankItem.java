package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
public class RankItem {

    public static RankItem parse(JSONObject json) {
        RankItem bean = new RankItem();
        if (json == null) {
            return bean;
        }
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
