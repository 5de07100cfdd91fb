package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢购评论列表的一行：type 1 是页首图片（imageUrl），其余是评论（头像、昵称、时间、内容）
 */
public class DiscountComment {
    private int type;
    private String imageUrl;
    private String avatar;
    private String nickname;
    private String time;
    private String content;

    public DiscountComment() {
    }

    public DiscountComment(int type, String imageUrl) {
        this.type = type;
        this.imageUrl = imageUrl;
    }

    public int getType() { return type; }
    public String getImageUrl() { return imageUrl; }
    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
    public String getTime() { return time; }
    public String getContent() { return content; }

    public static List<DiscountComment> parseList(Object data) {
        List<DiscountComment> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) continue;
                DiscountComment comment = new DiscountComment();
                comment.avatar = o.optString("avatar");
                comment.nickname = o.optString("nickname");
                comment.time = o.optString("time");
                comment.content = o.optString("content");
                list.add(comment);
            }
        }
        return list;
    }
}
