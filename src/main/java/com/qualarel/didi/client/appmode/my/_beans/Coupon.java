package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
public class Coupon {
    private String id;
    private String name;
    private String money;
    private String num;
    private String stime;
    private String etime;
    private String ticketNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getNum() {
        return num;
    }

    public String getStime() {
        return stime;
    }

    public String getEtime() {
        return etime;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public static class Rule {
        private String full = "";
        private String cut = "";

        public String getFull() {
            return full;
        }

        public void setFull(String full) {
            this.full = full;
        }

        public String getCut() {
            return cut;
        }

        public void setCut(String cut) {
            this.cut = cut;
        }
    }

    public static Coupon parse(JSONObject json) {
        Coupon bean = new Coupon();
        if (json == null) {
            return bean;
        }
        bean.id = json.optString("id");
        bean.name = json.optString("name");
        bean.money = json.optString("money");
        bean.num = json.optString("num");
        bean.stime = json.optString("stime");
        bean.etime = json.optString("etime");
        bean.ticketNum = json.optString("ticket_num");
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
