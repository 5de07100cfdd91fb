package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.List;

public class PeccancyResponse {
    private List<PeccancyItem> peccancyList;
    private String points;
    private String price;
    private String unpaid;

    public List<PeccancyItem> getPeccancyList() {
        return peccancyList;
    }

    public String getPoints() {
        return points;
    }

    public String getPrice() {
        return price;
    }

    public String getUnpaid() {
        return unpaid;
    }

    public static class PeccancyItem implements java.io.Serializable {
        private String address;
        private String content;
        private String money;
        private String points;
        private String status;
        private String time;

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }

        public String getMoney() {
            return money;
        }

        public String getPoints() {
            return points;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public static PeccancyItem parse(JSONObject json) {
            PeccancyItem bean = new PeccancyItem();
            if (json == null) {
                return bean;
            }
            bean.address = json.optString("address");
            bean.content = json.optString("content");
            bean.money = json.optString("money");
            bean.points = json.optString("points");
            bean.status = json.optString("status");
            bean.time = json.optString("time");
            return bean;
        }

        public static List<PeccancyItem> parseList(JSONArray array) {
            List<PeccancyItem> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(parse(array.optJSONObject(i)));
            }
            return list;
        }
    }

    public static PeccancyResponse parse(JSONObject json) {
        PeccancyResponse bean = new PeccancyResponse();
        if (json == null) {
            return bean;
        }
        bean.peccancyList = PeccancyItem.parseList(json.optJSONArray("peccancy_list"));
        bean.points = json.optString("points");
        bean.price = json.optString("price");
        bean.unpaid = json.optString("unpaid");
        return bean;
    }

    public static List<PeccancyResponse> parseList(JSONArray array) {
        List<PeccancyResponse> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
