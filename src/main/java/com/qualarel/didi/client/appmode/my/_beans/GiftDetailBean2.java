package com.qualarel.didi.client.appmode.my._beans;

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
    }
}
