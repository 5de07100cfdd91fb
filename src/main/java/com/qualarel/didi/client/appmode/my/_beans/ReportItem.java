package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
public class ReportItem {

    public static ReportItem parse(JSONObject json) {
        ReportItem bean = new ReportItem();
        if (json == null) {
            return bean;
        }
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
