package com.qualarel.didi.client.appmode.carnival.bean;

import com.qualarel.didi.client.common.cityselection.AddressInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布活动时可选的场地：名称、省市区、地址，场地的最低价、最高价与所属商家
 */
public class SiteItem {
    private JSONObject json;

    public String getSiteName() {
        return json.optString("sitename");
    }

    public String getAddress() {
        return json.optString("address");
    }

    /** 选中的场地以 AddressInfo 交回发布页（"backpro"） */
    public AddressInfo toAddressInfo() {
        AddressInfo info = new AddressInfo();
        info.setId(json.optString("id"));
        info.setSiteName(getSiteName());
        info.setProviceId(json.optString("provinceid"));
        info.setProviceName(json.optString("provincename"));
        info.setCityId(json.optString("cityid"));
        info.setCityName(json.optString("cityname"));
        info.setAreaId(json.optString("districtid"));
        info.setAreaName(json.optString("districtname"));
        info.setAddress(getAddress());
        info.setDetail(json.optString("detail"));
        info.setMinPrice(json.optString("min_price"));
        info.setMaxPrice(json.optString("max_price"));
        info.setMerchantId(json.optString("merchant_id"));
        return info;
    }

    public static List<SiteItem> parseList(Object data) {
        List<SiteItem> list = new ArrayList<>();
        JSONArray array = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            SiteItem item = new SiteItem();
            item.json = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
            list.add(item);
        }
        return list;
    }
}
