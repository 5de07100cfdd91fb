package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章的一条评论：评论人头像、昵称、时间、内容，赞的状态（"0" 未赞）和赞数
 */
public class CommentBean {
    private String id;
    private String avatar;
    private String nickname;
    private String time;
    private String content;
    private String praiseState;
    private String praiseCount;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getPraiseState() {
        return praiseState;
    }

    public void setPraiseState(String praiseState) {
        this.praiseState = praiseState;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    protected void read(JSONObject json) {
        id = json.optString("id");
        avatar = json.optString("avatar");
        nickname = json.optString("nickname");
        time = json.optString("time");
        content = json.optString("content");
        praiseState = json.optString("zan_state", "0");
        praiseCount = json.optString("zan_count", "0");
    }

    public static List<CommentArticleBean> parseList(JSONArray array) {
        List<CommentArticleBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                CommentArticleBean comment = new CommentArticleBean();
                comment.read(item);
                list.add(comment);
            }
        }
        return list;
    }
}
