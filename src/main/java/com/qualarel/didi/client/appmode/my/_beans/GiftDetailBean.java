package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class GiftDetailBean {
    private String avatarUrl;
    private String createTime;
    private List goodsList;
    private List<GiftItem> items;
    private String message;
    private String orderNo;
    private String orderTime;
    private List receiveList;
    private String receivedCount;
    private List refundList;
    private String refundState;
    private String sendState;
    private String sendStatus;
    private String senderName;
    private String totalCount;
    private String voucherAmount;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List getGoodsList() {
        return goodsList;
    }

    public List<GiftItem> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public List getReceiveList() {
        return receiveList;
    }

    public String getReceivedCount() {
        return receivedCount;
    }

    public List getRefundList() {
        return refundList;
    }

    public String getRefundState() {
        return refundState;
    }

    public String getSendState() {
        return sendState;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getVoucherAmount() {
        return voucherAmount;
    }

    public static class GiftItem {
        private String id;
        private String state;
        private List<GiftProduct> products;
        private String status;

        public String getId() {
            return id;
        }

        public String getState() {
            return state;
        }

        public List<GiftProduct> getProducts() {
            return products;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public static class GiftProduct {
            private String count;
            private String goodsId;
            private String specId;

            public String getCount() {
                return count;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getSpecId() {
                return specId;
            }
        }
    }
}
