package com.qualarel.didi.client.appmode.my._beans;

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

    public static class ConsultItem {
    }
}
