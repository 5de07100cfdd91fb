package com.qualarel.didi.client.appmode.my._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OrderRefundBean {
    private List goodsList;
    private String realPay;
    private List<ReasonItem> refundTypes;
    private String shippingFee;
    private String shopName;
    private String totalPrice;

    public List getGoodsList() {
        return goodsList;
    }

    public String getRealPay() {
        return realPay;
    }

    public List<ReasonItem> getRefundTypes() {
        return refundTypes;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    /** A refund reason: its id (sent as return_id) and its text. */
    public static class ReasonItem {
        private String id;
        private String reason;

        public String getId() {
            return id;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    public static OrderRefundBean parse(JSONObject json) {
        OrderRefundBean bean = new OrderRefundBean();
        if (json == null) {
            json = new JSONObject();
        }
        bean.goodsList = new ArrayList();
        JSONArray goods = json.optJSONArray("goods_list");
        for (int i = 0; goods != null && i < goods.length(); i++) {
            bean.goodsList.add(goods.opt(i));
        }
        bean.realPay = json.optString("real_pay");
        bean.refundTypes = new ArrayList<>();
        JSONArray types = json.optJSONArray("refund_types");
        for (int i = 0; types != null && i < types.length(); i++) {
            JSONObject type = types.optJSONObject(i);
            if (type == null) {
                continue;
            }
            ReasonItem item = new ReasonItem();
            item.id = type.optString("id");
            item.reason = type.optString("name");
            bean.refundTypes.add(item);
        }
        bean.shippingFee = json.optString("shipping_fee");
        bean.shopName = json.optString("shop_name");
        bean.totalPrice = json.optString("total_price");
        return bean;
    }
}
