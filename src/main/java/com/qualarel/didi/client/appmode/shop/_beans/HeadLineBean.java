package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONObject;

/**
 * 商城头条文章：标题、时间、作者、正文 html、阅读数、点赞数与当前用户的点赞状态（"0" 未赞）、文章类型和分享内容
 */
public class HeadLineBean {
    private String title;
    private String addTime;
    private String author;
    private String content;
    private String readNum;
    private String zanNum;
    private String zanStatus;
    private String articleType;
    private String shareTitle;
    private String shareDescription;
    private String shareImage;
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getReadNum() {
        return readNum;
    }

    public String getZanNum() {
        return zanNum;
    }

    public void setZanNum(String zanNum) {
        this.zanNum = zanNum;
    }

    public String getZanStatus() {
        return zanStatus;
    }

    public void setZanStatus(String zanStatus) {
        this.zanStatus = zanStatus;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public static HeadLineBean parse(JSONObject json) {
        HeadLineBean bean = new HeadLineBean();
        bean.title = json.optString("title");
        bean.addTime = json.optString("add_time");
        bean.author = json.optString("author");
        bean.content = json.optString("content");
        bean.readNum = json.optString("read_num");
        bean.zanNum = json.optString("zan_num");
        bean.zanStatus = json.optString("zan_status");
        bean.articleType = json.optString("article_type");
        bean.shareTitle = json.optString("share_title");
        bean.shareDescription = json.optString("share_description");
        bean.shareImage = json.optString("share_image");
        bean.shareUrl = json.optString("share_url");
        return bean;
    }
}
