package com.qualarel.didi.client.appmode.my._beans;

public class SendGiftInfo {
    private String avatar;
    private String sendType;
    private ShareInfo shareInfo;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public String getSendType() {
        return sendType;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getUserName() {
        return userName;
    }
}
