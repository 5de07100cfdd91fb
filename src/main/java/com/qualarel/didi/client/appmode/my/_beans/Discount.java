package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
public class Discount {
    private String id;
    private String name;
    private String discount;
    private String starttime;
    private String endtime;
    private String num;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDiscount() {
        return discount;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getNum() {
        return num;
    }

    public static Discount parse(JSONObject json) {
        Discount bean = new Discount();
        if (json == null) {
            return bean;
        }
        bean.id = json.optString("id");
        bean.name = json.optString("name");
        bean.discount = json.optString("discount");
        bean.starttime = json.optString("starttime");
        bean.endtime = json.optString("endtime");
        bean.num = json.optString("num");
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
