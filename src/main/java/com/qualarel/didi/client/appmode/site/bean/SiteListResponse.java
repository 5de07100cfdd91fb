package com.qualarel.didi.client.appmode.site.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 场地列表的应答：场地页签（id、名称），也是场地页各列表一行（id、名称、图片、详情、链接）；另有竞技类型（id、名称）
 */
public class SiteListResponse {
    private List<SiteItem> list;

    public List<SiteItem> getList() {
        return list;
    }

    public static SiteListResponse parse(Object data) {
        SiteListResponse response = new SiteListResponse();
        response.list = SiteItem.parseList(data, SiteItem.class);
        return response;
    }

    public static class SiteItem {
        private String id;
        private String name;
        private String image;
        private String detail;
        private String url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getDetail() {
            return detail;
        }

        public String getUrl() {
            return url;
        }

        public static <T extends SiteItem> List<T> parseList(Object data, Class<T> type) {
            List<T> list = new ArrayList<>();
            JSONArray array = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
                try {
                    T item = type.newInstance();
                    SiteItem row = item;
                    row.id = json.optString("id");
                    row.name = json.optString("name");
                    row.image = json.optString("image");
                    row.detail = json.optString("detail");
                    row.url = json.optString("url");
                    list.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return list;
        }
    }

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
