package com.qualarel.didi.client.appmode.my._beans;

public class InviteInfo {
    private String inviteCode;
    private String inviteDesc;
    private String inviteUrl;
    private String qrCodeUrl;
    private ShareInfo shareInfo;

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteDesc() {
        return inviteDesc;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }
}
