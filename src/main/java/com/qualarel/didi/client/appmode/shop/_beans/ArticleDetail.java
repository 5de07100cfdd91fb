package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒图详情：作者、时间、阅读数、标题与内容、图片、评论，赞/评论/收藏/分享的数量与状态，分享内容；
 * articleState 为赞的状态（zan_state，"1" 已赞）；authorFlag（"1" 自己发的）由详情页设置
 */
public class ArticleDetail {
    private String title;
    private String content;
    private String time;
    private String readCount;
    private String authorId;
    private String userName;
    private String userAvatar;
    private String praiseCount;
    private String commentCount;
    private String collectState;
    private String shareCount;
    private String articleState;
    private String authorFlag;
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareUrl;
    private List<String> imageList = new ArrayList<>();
    private List<CommentBean> commentList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getReadCount() {
        return readCount;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getCollectState() {
        return collectState;
    }

    public String getShareCount() {
        return shareCount;
    }

    public String getArticleState() {
        return articleState;
    }

    public void setArticleState(String articleState) {
        this.articleState = articleState;
    }

    public String getAuthorFlag() {
        return authorFlag;
    }

    public void setAuthorFlag(String authorFlag) {
        this.authorFlag = authorFlag;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public List<CommentBean> getCommentList() {
        return commentList;
    }

    public static ArticleDetail parse(JSONObject json) {
        ArticleDetail detail = new ArticleDetail();
        detail.title = json.optString("title");
        detail.content = json.optString("content");
        detail.time = json.optString("time");
        detail.readCount = json.optString("read_count", "0");
        detail.authorId = json.optString("user_id");
        detail.userName = json.optString("user_name");
        detail.userAvatar = json.optString("user_avatar");
        detail.praiseCount = json.optString("zan_count", "0");
        detail.commentCount = json.optString("comment_count", "0");
        detail.collectState = json.optString("collect_state", "0");
        detail.articleState = json.optString("zan_state", "0");
        detail.shareCount = json.optString("share_count", "0");
        detail.shareTitle = json.optString("share_title");
        detail.shareContent = json.optString("share_content");
        detail.shareImage = json.optString("share_image");
        detail.shareUrl = json.optString("share_url");
        JSONArray images = json.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            detail.imageList.add(images.optString(i));
        }
        detail.commentList.addAll(CommentBean.parseList(json.optJSONArray("comments")));
        return detail;
    }
}
