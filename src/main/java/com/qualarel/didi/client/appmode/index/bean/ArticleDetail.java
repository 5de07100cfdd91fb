package com.qualarel.didi.client.appmode.index.bean;

import org.json.JSONObject;

/**
 * 文章详情：标题、作者头像、作者昵称、发布时间、正文（HTML）
 */
public class ArticleDetail {
    private String title;
    private String avatar;
    private String userName;
    private String time;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public static ArticleDetail parse(Object data) {
        JSONObject json = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        ArticleDetail detail = new ArticleDetail();
        detail.title = json.optString("title");
        detail.avatar = json.optString("avatar");
        detail.userName = json.optString("username");
        detail.time = json.optString("time");
        detail.content = json.optString("content");
        return detail;
    }
}
