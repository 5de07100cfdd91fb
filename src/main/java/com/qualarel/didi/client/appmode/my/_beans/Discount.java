package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
public class Discount {

    public static Discount parse(JSONObject json) {
        Discount bean = new Discount();
        if (json == null) {
            return bean;
        }
        return bean;
    }

    public static List<Discount> parseList(JSONArray array) {
        List<Discount> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
