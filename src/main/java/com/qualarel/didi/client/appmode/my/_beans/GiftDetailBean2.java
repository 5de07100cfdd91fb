package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
public class GiftDetailBean2 {
    private String addressConsignee;
    private String addressName;
    private String addressPhone;
    private String avatar;
    private GiftLogistics logistics;
    private String message;
    private String nickname;
    private String orderNumber;
    private String orderTime;
    private String receiveTime;
    private List<GiftDetailBean.GiftItem.GiftProduct> goods;

    public List<GiftDetailBean.GiftItem.GiftProduct> getGoods() {
        return goods;
    }

    public String getAddressConsignee() {
        return addressConsignee;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getAddressPhone() {
        return addressPhone;
    }

    public String getAvatar() {
        return avatar;
    }

    public GiftLogistics getLogistics() {
        return logistics;
    }

    public String getMessage() {
        return message;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public static class GiftLogistics {
        private String description;

        public String getDescription() {
            return description;
        }

        public static GiftLogistics parse(JSONObject json) {
            GiftLogistics bean = new GiftLogistics();
            if (json == null) {
                return bean;
            }
            bean.description = json.optString("description");
            return bean;
        }

        public static List<GiftLogistics> parseList(JSONArray array) {
            List<GiftLogistics> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(parse(array.optJSONObject(i)));
            }
            return list;
        }
    }

    public static GiftDetailBean2 parse(JSONObject json) {
        GiftDetailBean2 bean = new GiftDetailBean2();
        if (json == null) {
            return bean;
        }
        bean.addressConsignee = json.optString("address_consignee");
        bean.addressName = json.optString("address_name");
        bean.addressPhone = json.optString("address_phone");
        bean.avatar = json.optString("avatar");
        bean.logistics = GiftLogistics.parse(json.optJSONObject("logistics"));
        bean.message = json.optString("message");
        bean.nickname = json.optString("nickname");
        bean.orderNumber = json.optString("order_number");
        bean.orderTime = json.optString("order_time");
        bean.receiveTime = json.optString("receive_time");
        bean.goods = GiftDetailBean.GiftItem.GiftProduct.parseList(json.optJSONArray("goods"));
        return bean;
    }

    public static List<GiftDetailBean2> parseList(JSONArray array) {
        List<GiftDetailBean2> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
