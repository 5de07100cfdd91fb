package com.qualarel.didi.client.appmode.my._beans;

import org.json.JSONObject;

import java.util.List;

public class OrderInfo {
    private DeliveryAddress address;
    private String discount;
    private String downTime;
    private String expandFee;
    private String express;
    private String freight;
    private String fullReduce;
    private List<ProductGroup> groups;
    private String headUrl;
    private String id;
    private List<OrderItem> items;
    private String orderNo;
    private String orderToken;
    private String payAmount;
    private String paymentTime;
    private String price;
    private String privilege;
    private String remark;
    private String sendFlag;
    private String sendTime;
    private String serviceFee;
    private String status;
    private String total;
    private String totalNum;
    private String totalPrice;
    private String userName;

    public DeliveryAddress getAddress() {
        return address;
    }

    public void setAddress(DeliveryAddress address) {
        this.address = address;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDownTime() {
        return downTime;
    }

    public String getExpandFee() {
        return expandFee;
    }

    public String getExpress() {
        return express;
    }

    public String getFreight() {
        return freight;
    }

    public String getFullReduce() {
        return fullReduce;
    }

    public List<ProductGroup> getGroups() {
        return groups;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getId() {
        return id;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderToken() {
        return orderToken;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getPrice() {
        return price;
    }

    public String getPrivilege() {
        return privilege;
    }

    public String getRemark() {
        return remark;
    }

    public String getSendFlag() {
        return sendFlag;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUserName() {
        return userName;
    }

    public static class OrderItem {
        private String confirmStatus;
        private String icon;
        private String itemId;
        private String oldPrice;
        private String orderNum;
        private String price;
        private String refundStatus;
        private String title;

        public String getConfirmStatus() {
            return confirmStatus;
        }

        public String getIcon() {
            return icon;
        }

        public String getItemId() {
            return itemId;
        }

        public String getOldPrice() {
            return oldPrice;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getPrice() {
            return price;
        }

        public String getRefundStatus() {
            return refundStatus;
        }

        public String getTitle() {
            return title;
        }
    }

    /** The purchase cart's order confirmation (PayCarOrderActivity). */
    public static OrderInfo parse(JSONObject json) {
        OrderInfo info = new OrderInfo();
        if (json == null) {
            return info;
        }
        info.address = DeliveryAddress.parse(json.optJSONObject("address"));
        info.groups = ProductGroup.parseList(json.optJSONArray("groups"));
        info.orderToken = json.optString("order_token");
        info.totalNum = json.optString("total_num");
        info.totalPrice = json.optString("total_price");
        return info;
    }
}
