package com.qualarel.didi.client.appmode.my._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One buyer comment in the shop's comment management, with the shop's reply (feedback). */
public class CommentBean {
    private String id;
    private String username;
    private String content;
    private String time;
    private String feedback;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getFeedback() {
        return feedback;
    }

    public static List<CommentBean> parseList(JSONArray array) {
        List<CommentBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            CommentBean bean = new CommentBean();
            bean.id = json.optString("id");
            bean.username = json.optString("username");
            bean.content = json.optString("content");
            bean.time = json.optString("time");
            bean.feedback = json.optString("feedback");
            list.add(bean);
        }
        return list;
    }
}
