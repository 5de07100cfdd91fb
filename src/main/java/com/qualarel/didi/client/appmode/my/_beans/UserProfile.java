package com.qualarel.didi.client.appmode.my._beans;

import com.qualarel.didi.client.appmode.carnival.bean.CarnivalGameEntry;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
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
    private List entries = new ArrayList();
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

    public static UserProfile parse(JSONObject json) {
        UserProfile bean = new UserProfile();
        if (json == null) {
            return bean;
        }
        bean.achievementCount = json.optString("achievement_count");
        bean.articleId = json.optString("article_id");
        bean.articleImage = json.optString("article_image");
        bean.articleTitle = json.optString("article_title");
        bean.articleType = json.optString("article_type");
        bean.avatar = json.optString("avatar");
        bean.certifyStatus = json.optString("certify_status");
        bean.certifyText = json.optString("certify_text");
        bean.fansCount = json.optString("fans_count");
        bean.followCount = json.optString("follow_count");
        bean.followState = json.optString("follow_state");
        bean.joinCount = json.optString("join_count");
        bean.level = json.optString("level");
        bean.nickname = json.optString("nickname");
        bean.sex = json.optString("sex");
        bean.shareInfo = ShareInfo.parse(json.optJSONObject("share_info"));
        bean.shopId = json.optString("shop_id");
        bean.totalScore = json.optString("total_score");
        bean.userId = json.optString("user_id");
        bean.userType = json.optString("user_type");
        bean.videoUrl = json.optString("video_url");
        bean.webUrl = json.optString("web_url");
        bean.entries.addAll(CarnivalGameEntry.parseList(json.optJSONArray("entries")));
        return bean;
    }

    public static List<UserProfile> parseList(JSONArray array) {
        List<UserProfile> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
