package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class UserProfile {
    private String achievementCount;
    private String articleId;
    private String articleImage;
    private String articleTitle;
    private String articleType;
    private String avatar;
    private String certifyStatus;
    private String certifyText;
    private List entries;
    private String fansCount;
    private String followCount;
    private String followState;
    private String joinCount;
    private String level;
    private String nickname;
    private String sex;
    private ShareInfo shareInfo;
    private String shopId;
    private String totalScore;
    private String userId;
    private String userType;
    private String videoUrl;
    private String webUrl;

    public String getAchievementCount() {
        return achievementCount;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleImage() {
        return articleImage;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCertifyStatus() {
        return certifyStatus;
    }

    public String getCertifyText() {
        return certifyText;
    }

    public List getEntries() {
        return entries;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public String getFollowState() {
        return followState;
    }

    public void setFollowState(String followState) {
        this.followState = followState;
    }

    public String getJoinCount() {
        return joinCount;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getShopId() {
        return shopId;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
