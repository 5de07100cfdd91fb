package com.qualarel.didi.client.appmode.my._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ConsultResponse {
    private String address;
    private String applyDate;
    private List<ConsultItem> consults;
    private String expressInfo;
    private String expressTime;
    private String joinStatus;
    private String mobile;
    private String money;
    private String nickname;
    private String refundCause;
    private String refundDescription;
    private String refundId;
    private String refundNumber;
    private String refundStatus;
    private String returnStatus;
    private String serviceHotline;
    private String shopName;

    public String getAddress() {
        return address;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public List<ConsultItem> getConsults() {
        return consults;
    }

    public String getExpressInfo() {
        return expressInfo;
    }

    public String getExpressTime() {
        return expressTime;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRefundCause() {
        return refundCause;
    }

    public String getRefundDescription() {
        return refundDescription;
    }

    public String getRefundId() {
        return refundId;
    }

    public String getRefundNumber() {
        return refundNumber;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public String getReturnStatus() {
        return returnStatus;
    }

    public String getServiceHotline() {
        return serviceHotline;
    }

    public String getShopName() {
        return shopName;
    }

    /** One message of the refund negotiation: who wrote it, when, and what. */
    public static class ConsultItem {
        private String nickname;
        private String avatar;
        private String content;
        private String addtime;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }

        public static List<ConsultItem> parseList(JSONArray array) {
            List<ConsultItem> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                ConsultItem item = new ConsultItem();
                item.nickname = json.optString("nickname");
                item.avatar = json.optString("avatar");
                item.content = json.optString("content");
                item.addtime = json.optString("addtime");
                list.add(item);
            }
            return list;
        }
    }

    public static ConsultResponse parse(JSONObject json) {
        ConsultResponse bean = new ConsultResponse();
        if (json == null) {
            json = new JSONObject();
        }
        bean.address = json.optString("address");
        bean.applyDate = json.optString("apply_date");
        bean.consults = ConsultItem.parseList(json.optJSONArray("consults"));
        bean.expressInfo = json.optString("express_info");
        bean.expressTime = json.optString("express_time");
        bean.joinStatus = json.optString("join_status");
        bean.mobile = json.optString("mobile");
        bean.money = json.optString("money");
        bean.nickname = json.optString("nickname");
        bean.refundCause = json.optString("refund_cause");
        bean.refundDescription = json.optString("refund_description");
        bean.refundId = json.optString("refund_id");
        bean.refundNumber = json.optString("refund_number");
        bean.refundStatus = json.optString("refund_status");
        bean.returnStatus = json.optString("return_status");
        bean.serviceHotline = json.optString("service_hotline");
        bean.shopName = json.optString("shop_name");
        return bean;
    }
}
