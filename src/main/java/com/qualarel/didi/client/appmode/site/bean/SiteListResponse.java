package com.qualarel.didi.client.appmode.site.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 场地列表的应答中的竞技类型（id、名称）
 */
public class SiteListResponse {

    public static class SportItem {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public static List<SportItem> parseList(Object data) {
            List<SportItem> list = new ArrayList<>();
            JSONArray array = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
                SportItem item = new SportItem();
                item.id = json.optString("id");
                item.name = json.optString("name");
                list.add(item);
            }
            return list;
        }
    }
}
