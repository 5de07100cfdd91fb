package com.qualarel.didi.client.appmode.my._beans;

import com.qualarel.didi.client.common.utils.JsonWrapper;
public class ShareInfo {
    private String content;
    private String image;
    private String link;
    private String url;

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getUrl() {
        return url;
    }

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


    public static ShareInfo parse(JsonWrapper json) {
        ShareInfo info = new ShareInfo();
        info.shareTitle = json.getString("title");
        info.shareContent = json.getString("content");
        info.shareImage = json.getString("image");
        info.shareUrl = json.getString("url");
        return info;
    }

    public static ShareInfo fromJson(JsonWrapper json) {
        ShareInfo info = parse(json);
        info.title = info.shareTitle;
        info.description = info.shareContent;
        info.imageUrl = info.shareImage;
        info.webUrl = json.getString("web");
        info.wechatUrl = json.getString("wechat");
        return info;
    }
}
