package com.qualarel.didi.client.appmode.my._beans;

public class ShareInfo {
    private String description;
    private String imageUrl;
    private String mysteryFlag;
    private String mysteryImageUrl;
    private String shareContent;
    private String shareImage;
    private String shareLink;
    private String shareTitle;
    private String shareType;
    private String shareUrl;
    private String title;
    private String webUrl;
    private String wechatUrl;

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMysteryFlag() {
        return mysteryFlag;
    }

    public String getMysteryImageUrl() {
        return mysteryImageUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareType() {
        return shareType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getWechatUrl() {
        return wechatUrl;
    }
}
