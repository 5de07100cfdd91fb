package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价（nickname, content, add_time，与商品详情里的评价同样的键）
 */
public class ShopCommentBean {
    private String nickname;
    private String content;
    private String time;

    public String getNickname() { return nickname; }
    public String getContent() { return content; }
    public String getTime() { return time; }

    public static List<ShopCommentBean> parseList(Object data) {
        List<ShopCommentBean> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json == null) continue;
                ShopCommentBean bean = new ShopCommentBean();
                bean.nickname = json.optString("nickname");
                bean.content = json.optString("content");
                bean.time = json.optString("add_time");
                list.add(bean);
            }
        }
        return list;
    }
}
