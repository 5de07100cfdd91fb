package com.qualarel.didi.client.appmode.shop._beans;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 发表晒图的结果：文章 id 和分享内容（PublishSuccessActivity 从 Intent 读出）
 */
public class ShareNoteBean implements Serializable {
    private String articleId;
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareUrl;

    public String getArticleId() {
        return articleId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public static ShareNoteBean parse(JSONObject json) {
        ShareNoteBean bean = new ShareNoteBean();
        bean.articleId = json.optString("article_id");
        bean.shareTitle = json.optString("share_title");
        bean.shareContent = json.optString("share_content");
        bean.shareImage = json.optString("share_image");
        bean.shareUrl = json.optString("share_url");
        return bean;
    }
}
