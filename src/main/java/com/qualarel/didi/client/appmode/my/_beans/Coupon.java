package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
public class Coupon {

    public static class Rule {
    }

    public static Coupon parse(JSONObject json) {
        Coupon bean = new Coupon();
        if (json == null) {
            return bean;
        }
        return bean;
    }

    public static List<Coupon> parseList(JSONArray array) {
        List<Coupon> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
