package com.qualarel.didi.client.appmode.index.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞赏总收入：总金额与本页收入明细
 */
public class AdmireIncome {
    private String totalMoney;
    private List<IncomeItem> items;

    public String getTotalMoney() {
        return totalMoney;
    }

    public List<IncomeItem> getItems() {
        return items;
    }

    /** 一条收入：赞赏人、金额、时间 */
    public static class IncomeItem {
        private String nickname;
        private String money;
        private String time;

        public String getNickname() {
            return nickname;
        }

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }
    }

    public static AdmireIncome parse(JSONObject json) {
        AdmireIncome income = new AdmireIncome();
        income.totalMoney = json.optString("totalMoney");
        JSONArray array = json.optJSONArray("items");
        if (array != null) {
            income.items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
                IncomeItem item = new IncomeItem();
                item.nickname = one.optString("nickname");
                item.money = one.optString("money");
                item.time = one.optString("time");
                income.items.add(item);
            }
        }
        return income;
    }
}
