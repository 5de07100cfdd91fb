package com.qualarel.didi.client.appmode.index.bean;

import com.qualarel.didi.client.appmode.my._beans.ShareInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章头部信息：作者、标题、时间、正文、版本类型、版权、标签、分享标题/图片、相关推荐
 */
public class ArticleInfo {
    private String articleId;
    private String userId;
    private String avatar;
    private String userName;
    private String title;
    private String time;
    private String content;
    private String followState;
    private String versionType;
    private String copyright;
    private String tags;
    private String shareTitle;
    private String shareImage;
    private String shareContent;
    private String rid;
    private String videoUrl;
    private ArticleDetail detail;
    private ShareInfo shareInfo;
    private List<RecommendArticle> recommendList = new ArrayList<>();

    public String getArticleId() {
        return articleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFollowState() {
        return followState;
    }

    public void setFollowState(String followState) {
        this.followState = followState;
    }

    public String getVersionType() {
        return versionType;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getTags() {
        return tags;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /** 视频页：同一回答里的收藏/赞/评论数据 */
    public ArticleDetail getDetail() {
        return detail;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public List<RecommendArticle> getRecommendList() {
        return recommendList;
    }

    public static ArticleInfo parse(Object data) {
        JSONObject json = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        ArticleInfo info = new ArticleInfo();
        info.articleId = json.optString("id");
        info.userId = json.optString("userid");
        info.avatar = json.optString("avatar");
        info.userName = json.optString("username");
        info.title = json.optString("title");
        info.time = json.optString("time");
        info.content = json.optString("content");
        info.followState = json.optString("follow_state");
        info.versionType = json.optString("version_type");
        info.copyright = json.optString("copyright");
        info.tags = json.optString("tags");
        info.shareTitle = json.optString("share_title");
        info.shareImage = json.optString("share_image");
        info.shareContent = json.optString("share_content");
        info.rid = json.optString("rid");
        info.videoUrl = json.optString("video_url");
        info.detail = ArticleDetail.parse(json);
        info.shareInfo = info.detail.getShareInfo();
        info.recommendList = RecommendArticle.parseList(json.optJSONArray("recommend"));
        return info;
    }
}
