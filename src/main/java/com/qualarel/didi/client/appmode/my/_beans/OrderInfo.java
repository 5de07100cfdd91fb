package com.qualarel.didi.client.appmode.my._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import java.util.List;

public class OrderInfo {
    private DeliveryAddress address;
    private String discount;
    private String downTime;
    private String expandFee;
    private Express express;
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

    public Express getExpress() {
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
        // the shop's order detail (OrderDetailsActivity)
        info.id = json.optString("id");
        info.discount = json.optString("discount");
        info.downTime = json.optString("down_time");
        info.expandFee = json.optString("expand_fee");
        info.express = new Express();
        JSONObject express = json.optJSONObject("express");
        if (express != null) {
            info.express.expressInfo = express.optString("express_info");
            info.express.expressTime = express.optString("express_time");
        }
        info.freight = json.optString("freight");
        info.fullReduce = json.optString("full_reduce");
        info.headUrl = json.optString("head_url");
        info.orderNo = json.optString("order_no");
        info.payAmount = json.optString("pay_amount");
        info.paymentTime = json.optString("payment_time");
        info.price = json.optString("price");
        info.privilege = json.optString("privilege");
        info.remark = json.optString("remark");
        info.sendFlag = json.optString("send_flag");
        info.sendTime = json.optString("send_time");
        info.serviceFee = json.optString("service_fee");
        info.status = json.optString("status");
        info.total = json.optString("total");
        info.userName = json.optString("user_name");
        info.items = new ArrayList<>();
        JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            OrderItem orderItem = new OrderItem();
            orderItem.confirmStatus = item.optString("confirm_status");
            orderItem.icon = item.optString("icon");
            orderItem.itemId = item.optString("item_id");
            orderItem.oldPrice = item.optString("old_price");
            orderItem.orderNum = item.optString("order_num");
            orderItem.price = item.optString("price");
            orderItem.refundStatus = item.optString("refund_status");
            orderItem.title = item.optString("title");
            info.items.add(orderItem);
        }
        return info;
    }

    /** The delivery of a shipped order. */
    public static class Express {
        private String expressInfo;
        private String expressTime;

        public String getExpressInfo() {
            return expressInfo;
        }

        public String getExpressTime() {
            return expressTime;
        }
    }
}
