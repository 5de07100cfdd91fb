package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class OrderRefundBean {
    private List goodsList;
    private String realPay;
    private String refundTypes;
    private String shippingFee;
    private String shopName;
    private String totalPrice;

    public List getGoodsList() {
        return goodsList;
    }

    public String getRealPay() {
        return realPay;
    }

    public String getRefundTypes() {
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

    public static class ReasonItem {
        private String reason;

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
