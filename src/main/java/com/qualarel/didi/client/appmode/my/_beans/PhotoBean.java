package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
public class PhotoBean {
    private String date;
    private String url;

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public static PhotoBean parse(JSONObject json) {
        PhotoBean bean = new PhotoBean();
        if (json == null) {
            return bean;
        }
        bean.date = json.optString("date");
        bean.url = json.optString("url");
        return bean;
    }

    public static List<PhotoBean> parseList(JSONArray array) {
        List<PhotoBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
