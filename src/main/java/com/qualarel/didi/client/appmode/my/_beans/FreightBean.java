package com.qualarel.didi.client.appmode.my._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FreightBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static List<FreightBean> parseList(JSONArray array) {
        List<FreightBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            FreightBean bean = new FreightBean();
            bean.id = json.optString("id");
            bean.name = json.optString("name");
            list.add(bean);
        }
        return list;
    }
}
