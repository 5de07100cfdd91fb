package com.qualarel.didi.client.appmode.index.b;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页信息流的一篇文章或视频（type "1" 为视频；JSON 键为字段名）
 */
public class FeedItem {
    private String id;
    private String title;
    private String image;
    private String type;
    private String videoUrl;
    private String rid;
    private String source;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getImage() { return image; }
    public String getType() { return type; }
    public String getVideoUrl() { return videoUrl; }
    public String getRid() { return rid; }
    public String getSource() { return source; }

    public static List<FeedItem> parseList(Object data) {
        List<FeedItem> list = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json == null) continue;
                FeedItem item = new FeedItem();
                item.id = json.optString("id");
                item.title = json.optString("title");
                item.image = json.optString("image");
                item.type = json.optString("type");
                item.videoUrl = json.optString("video_url");
                item.rid = json.optString("rid");
                item.source = json.optString("source");
                list.add(item);
            }
        }
        return list;
    }
}
