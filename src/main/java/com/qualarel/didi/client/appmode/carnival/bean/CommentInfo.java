package com.qualarel.didi.client.appmode.carnival.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论专区的一条评论：评论人（头像、昵称、认证、性别、车标、车名）、内容、时间、点赞数、回复数、是否已赞
 */
public class CommentInfo {
    private String id;
    private String avatar;
    private String nickname;
    private String probate;
    private String sex;
    private String carLogo;
    private String carName;
    private String praiseCount;
    private String content;
    private String time;
    private String replyCount;
    private String isPraised;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProbate() {
        return probate;
    }

    public String getSex() {
        return sex;
    }

    public String getCarLogo() {
        return carLogo;
    }

    public String getCarName() {
        return carName;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getIsPraised() {
        return isPraised;
    }

    /** Reads each field from the key of the same name. */
    protected void read(JSONObject json) {
        id = json.optString("id");
        avatar = json.optString("avatar");
        nickname = json.optString("nickname");
        probate = json.optString("probate");
        sex = json.optString("sex");
        carLogo = json.optString("carLogo");
        carName = json.optString("carName");
        praiseCount = json.optString("praiseCount");
        content = json.optString("content");
        time = json.optString("time");
        replyCount = json.optString("replyCount");
        isPraised = json.optString("isPraised");
    }

    public static List<CommentInfo> parseList(Object data) {
        List<CommentInfo> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                CommentInfo info = new CommentInfo();
                info.read(array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i));
                list.add(info);
            }
        }
        return list;
    }
}
