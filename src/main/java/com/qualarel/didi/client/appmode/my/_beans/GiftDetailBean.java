package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.List;

public class GiftDetailBean {
    private String avatarUrl;
    private String createTime;
    private List<GiftItem.GiftProduct> goodsList;
    private List<GiftItem> items;
    private String message;
    private String orderNo;
    private String orderTime;
    private List<GiftItem> receiveList;
    private String receivedCount;
    private List<GiftItem> refundList;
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

    public List<GiftItem.GiftProduct> getGoodsList() {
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

    public List<GiftItem> getReceiveList() {
        return receiveList;
    }

    public String getReceivedCount() {
        return receivedCount;
    }

    public List<GiftItem> getRefundList() {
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

        private String nickname;
        private String avatar;
        private String receiveTime;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getReceiveTime() {
            return receiveTime;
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
            private String sku;
            private String name;
            private String image;

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getCount() {
                return count;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getSku() {
                return sku;
            }

            public String getSpecId() {
                return specId;
            }

            public static GiftProduct parse(JSONObject json) {
                GiftProduct bean = new GiftProduct();
                if (json == null) {
                    return bean;
                }
                bean.count = json.optString("count");
                bean.goodsId = json.optString("goods_id");
                bean.specId = json.optString("spec_id");
                bean.sku = json.optString("sku");
                bean.name = json.optString("name");
                bean.image = json.optString("image");
                return bean;
            }

            public static List<GiftProduct> parseList(JSONArray array) {
                List<GiftProduct> list = new ArrayList<>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    list.add(parse(array.optJSONObject(i)));
                }
                return list;
            }
        }

        public static GiftItem parse(JSONObject json) {
            GiftItem bean = new GiftItem();
            if (json == null) {
                return bean;
            }
            bean.id = json.optString("id");
            bean.state = json.optString("state");
            bean.nickname = json.optString("nickname");
            bean.avatar = json.optString("avatar");
            bean.receiveTime = json.optString("receive_time");
            bean.products = GiftProduct.parseList(json.optJSONArray("products"));
            bean.status = json.optString("status");
            return bean;
        }

        public static List<GiftItem> parseList(JSONArray array) {
            List<GiftItem> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(parse(array.optJSONObject(i)));
            }
            return list;
        }
    }

    public static GiftDetailBean parse(JSONObject json) {
        GiftDetailBean bean = new GiftDetailBean();
        if (json == null) {
            return bean;
        }
        bean.avatarUrl = json.optString("avatar_url");
        bean.createTime = json.optString("create_time");
        bean.goodsList = GiftItem.GiftProduct.parseList(json.optJSONArray("goods_list"));
        bean.items = GiftItem.parseList(json.optJSONArray("items"));
        bean.message = json.optString("message");
        bean.orderNo = json.optString("order_no");
        bean.orderTime = json.optString("order_time");
        bean.receiveList = GiftItem.parseList(json.optJSONArray("receive_list"));
        bean.receivedCount = json.optString("received_count");
        bean.refundList = GiftItem.parseList(json.optJSONArray("refund_list"));
        bean.refundState = json.optString("refund_state");
        bean.sendState = json.optString("send_state");
        bean.sendStatus = json.optString("send_status");
        bean.senderName = json.optString("sender_name");
        bean.totalCount = json.optString("total_count");
        bean.voucherAmount = json.optString("voucher_amount");
        return bean;
    }

    public static List<GiftDetailBean> parseList(JSONArray array) {
        List<GiftDetailBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
