package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单可用的优惠：id、名称、抵扣金额、类型
 */
public class CouponInfo {
    private String id;
    private String name;
    private String amount;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static List<CouponInfo> parseList(JSONArray array) {
        List<CouponInfo> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
            CouponInfo info = new CouponInfo();
            info.id = json.optString("id");
            info.name = json.optString("name");
            info.amount = json.optString("amount");
            info.type = json.optString("type");
            list.add(info);
        }
        return list;
    }
}
