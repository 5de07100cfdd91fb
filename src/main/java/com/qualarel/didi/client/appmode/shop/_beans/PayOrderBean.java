package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONObject;

/**
 * 支付成功后的订单：交易编号、交易时间、金额，以及礼物订单的礼物 id 和活动报名的分类 id
 */
public class PayOrderBean {
    private String orderId;
    private String giftId;
    private String catId;
    private String tradeNo;
    private String tradeTime;
    private String money;

    public String getOrderId() {
        return orderId;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getCatId() {
        return catId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getMoney() {
        return money;
    }

    public static PayOrderBean parse(JSONObject json) {
        PayOrderBean bean = new PayOrderBean();
        bean.orderId = json.optString("orderid");
        bean.giftId = json.optString("gift_id");
        bean.catId = json.optString("cat_id");
        bean.tradeNo = json.optString("trade_no");
        bean.tradeTime = json.optString("trade_time");
        bean.money = json.optString("money");
        return bean;
    }
}
