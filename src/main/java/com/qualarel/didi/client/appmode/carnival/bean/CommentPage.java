package com.qualarel.didi.client.appmode.carnival.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部回复：被回复的评论（head）与它的回复列表（replyList）
 */
public class CommentPage {
    private CommentHead head;
    private List<ReplyItem> replyList;

    public CommentHead getHead() {
        return head;
    }

    public List<ReplyItem> getReplyList() {
        return replyList;
    }

    /** 被回复的评论，字段同评论列表的一条 */
    public static class CommentHead extends CommentInfo {
    }

    /** 一条回复：回复人头像、昵称、内容、时间 */
    public static class ReplyItem {
        private String id;
        private String avatar;
        private String nickname;
        private String content;
        private String time;

        public String getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }

    public static CommentPage parse(JSONObject json) {
        CommentPage page = new CommentPage();
        page.head = new CommentHead();
        page.head.read(json.optJSONObject("head") == null ? new JSONObject() : json.optJSONObject("head"));
        page.replyList = new ArrayList<>();
        JSONArray array = json.optJSONArray("replyList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i) == null ? new JSONObject() : array.optJSONObject(i);
                ReplyItem item = new ReplyItem();
                item.id = one.optString("id");
                item.avatar = one.optString("avatar");
                item.nickname = one.optString("nickname");
                item.content = one.optString("content");
                item.time = one.optString("time");
                page.replyList.add(item);
            }
        }
        return page;
    }
}
