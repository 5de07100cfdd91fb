package com.qualarel.didi.client.appmode.my._beans;

import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONObject;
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
    private String tip;
    private String featuredTitle;
    private String logoUrl;
    private String summaryContent;
    private String shareText;

    public String getFeaturedTitle() {
        return featuredTitle;
    }

    public void setFeaturedTitle(String featuredTitle) {
        this.featuredTitle = featuredTitle;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getSummaryContent() {
        return summaryContent;
    }

    public void setSummaryContent(String summaryContent) {
        this.summaryContent = summaryContent;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getTip() {
        return tip;
    }

    public String getWechatUrl() {
        return wechatUrl;
    }


    /**
     * Reads each field from the key of the same name in snake case ("shareTitle" from
     * "share_title").
     */
    public static ShareInfo parse(JsonWrapper json) {
        ShareInfo info = new ShareInfo();
        info.content = json.getString("content");
        info.image = json.getString("image");
        info.link = json.getString("link");
        info.url = json.getString("url");
        info.description = json.getString("description");
        info.imageUrl = json.getString("image_url");
        info.mysteryFlag = json.getString("mystery_flag");
        info.mysteryImageUrl = json.getString("mystery_image_url");
        info.shareContent = json.getString("share_content");
        info.shareImage = json.getString("share_image");
        info.shareLink = json.getString("share_link");
        info.shareTitle = json.getString("share_title");
        info.shareType = json.getString("share_type");
        info.shareUrl = json.getString("share_url");
        info.title = json.getString("title");
        info.webUrl = json.getString("web_url");
        info.wechatUrl = json.getString("wechat_url");
        info.tip = json.getString("tip");
        info.featuredTitle = json.getString("featured_title");
        info.logoUrl = json.getString("logo_url");
        info.summaryContent = json.getString("summary_content");
        info.shareText = json.getString("share_text");
        return info;
    }

    public static ShareInfo fromJson(JsonWrapper json) {
        return parse(json);
    }

    public static ShareInfo parse(JSONObject json) {
        return parse(new JsonWrapper(json == null ? new JSONObject() : json));
    }
}
