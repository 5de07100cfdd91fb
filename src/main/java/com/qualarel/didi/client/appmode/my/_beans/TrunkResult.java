package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.List;

public class TrunkResult {
    private String status;
    private List<TrunkItem> trunkList;

    public String getStatus() {
        return status;
    }

    public List<TrunkItem> getTrunkList() {
        return trunkList;
    }

    public static class TrunkItem {
        private String id;
        private String link;
        private String name;
        private String selected;
        private String shopStatus;
        private String type;

        public String getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public String getSelected() {
            return selected;
        }

        public String getShopStatus() {
            return shopStatus;
        }

        public String getType() {
            return type;
        }

        public static TrunkItem parse(JSONObject json) {
            TrunkItem bean = new TrunkItem();
            if (json == null) {
                return bean;
            }
            bean.id = json.optString("id");
            bean.link = json.optString("link");
            bean.name = json.optString("name");
            bean.selected = json.optString("selected");
            bean.shopStatus = json.optString("shop_status");
            bean.type = json.optString("type");
            return bean;
        }

        public static List<TrunkItem> parseList(JSONArray array) {
            List<TrunkItem> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(parse(array.optJSONObject(i)));
            }
            return list;
        }
    }

    public static TrunkResult parse(JSONObject json) {
        TrunkResult bean = new TrunkResult();
        if (json == null) {
            return bean;
        }
        bean.status = json.optString("status");
        bean.trunkList = TrunkItem.parseList(json.optJSONArray("trunk_list"));
        return bean;
    }

    public static List<TrunkResult> parseList(JSONArray array) {
        List<TrunkResult> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
