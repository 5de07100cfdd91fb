package com.qualarel.didi.client.appmode.index.bean;

import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.appmode.shop._beans.CommentBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情：标题、作者头像、作者昵称、发布时间、正文（HTML）；
 * 文章页另读：作者id、关注状态、收藏/赞/阅读/评论数及状态（"1" 已收藏/已赞）、赞赏、删除标记、
 * 版本类型与内容块（html 或 iSee 笔记）、分享信息和当前页的评论
 */
public class ArticleDetail {
    private String title;
    private String avatar;
    private String userName;
    private String time;
    private String content;
    private String userId;
    private String rid;
    private String videoUrl;
    private String followState;
    private String createTime;
    private String collectState;
    private String collectCount;
    private String praiseState;
    private String praiseCount;
    private String readCount;
    private String commentCount;
    private String admireState;
    private String admireCount;
    private List<String> admireAvatars = new ArrayList<>();
    private String deleted;
    private String versionType;
    private List<String> contentList = new ArrayList<>();
    private JSONArray contentArray = new JSONArray();
    private ShareInfo shareInfo;
    private List<CommentBean> commentList = new ArrayList<>();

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

    public String getUserId() {
        return userId;
    }

    public String getFollowState() {
        return followState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCollectState() {
        return collectState;
    }

    public void setCollectState(String collectState) {
        this.collectState = collectState;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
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

    public String getReadCount() {
        return readCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getRid() {
        return rid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAdmireState() {
        return admireState;
    }

    public String getAdmireCount() {
        return admireCount;
    }

    public List<String> getAdmireAvatars() {
        return admireAvatars;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getVersionType() {
        return versionType;
    }

    public List<String> getContentList() {
        return contentList;
    }

    /** 新版：唯一的内容块的 content 是 html */
    public String getHtmlContent() {
        JSONObject block = contentArray.optJSONObject(0);
        return block != null ? block.optString("content") : contentArray.optString(0);
    }

    /** 老版：内容块整体（json 数组文本）交给笔记控件 NoteDetailLabelView */
    public String getNoteContent() {
        return contentArray.toString();
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public List<CommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentBean> commentList) {
        this.commentList = commentList;
    }

    public static ArticleDetail parse(Object data) {
        JSONObject json = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        ArticleDetail detail = new ArticleDetail();
        detail.title = json.optString("title");
        detail.avatar = json.optString("avatar");
        detail.userName = json.optString("username");
        detail.time = json.optString("time");
        detail.content = json.optString("content");
        detail.userId = json.optString("userid");
        detail.rid = json.optString("rid");
        detail.videoUrl = json.optString("video_url");
        detail.followState = json.optString("follow_state");
        detail.createTime = json.optString("create_time");
        detail.collectState = json.optString("collect_state");
        detail.collectCount = json.optString("collect_count");
        detail.praiseState = json.optString("zan_state");
        detail.praiseCount = json.optString("zan_count");
        detail.readCount = json.optString("read_count");
        detail.commentCount = json.optString("comment_count");
        detail.admireState = json.optString("admire_state");
        detail.admireCount = json.optString("admire_count");
        JSONArray avatars = json.optJSONArray("admire_list");
        for (int i = 0; avatars != null && i < avatars.length(); i++) {
            detail.admireAvatars.add(avatars.optString(i));
        }
        detail.deleted = json.optString("deleted");
        detail.versionType = json.optString("version_type");
        JSONArray contents = json.optJSONArray("content_list");
        if (contents != null) {
            detail.contentArray = contents;
        }
        for (int i = 0; contents != null && i < contents.length(); i++) {
            detail.contentList.add(contents.optString(i));
        }
        JSONObject share = json.optJSONObject("share");
        detail.shareInfo = ShareInfo.parse(share != null ? share : new JSONObject());
        detail.commentList.addAll(CommentBean.parseList(json.optJSONArray("comment_list")));
        return detail;
    }
}
