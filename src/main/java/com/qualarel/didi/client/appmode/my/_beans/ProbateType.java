package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
public class ProbateType {
    private String id;
    private String name;
    private String tip;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTip() {
        return tip;
    }

    public static ProbateType parse(JSONObject json) {
        ProbateType bean = new ProbateType();
        if (json == null) {
            return bean;
        }
        bean.id = json.optString("id");
        bean.name = json.optString("name");
        bean.tip = json.optString("tip");
        return bean;
    }

    public static List<ProbateType> parseList(JSONArray array) {
        List<ProbateType> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
