package com.qualarel.didi.client.appmode.index.bean;

import com.qualarel.didi.client.appmode.shop._beans.CommentArticleBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情：被评论的那条评论（头像、昵称、内容、时间、赞）及其下的回复
 */
public class CommentBean {
    private String headImage;
    private String title;
    private String content;
    private String date;
    private String praiseState;
    private String praiseCount;
    private List<CommentArticleBean> comments = new ArrayList<>();

    public String getHeadImage() {
        return headImage;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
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

    public List<CommentArticleBean> getComments() {
        return comments;
    }

    public static CommentBean parse(Object data) {
        JSONObject json = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        CommentBean bean = new CommentBean();
        bean.headImage = json.optString("avatar");
        bean.title = json.optString("nickname");
        bean.content = json.optString("content");
        bean.date = json.optString("time");
        bean.praiseState = json.optString("zan_state", "0");
        bean.praiseCount = json.optString("zan_count", "0");
        bean.comments = com.qualarel.didi.client.appmode.shop._beans.CommentBean.parseList(json.optJSONArray("list"));
        return bean;
    }
}
