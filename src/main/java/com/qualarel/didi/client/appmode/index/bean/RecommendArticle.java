package com.qualarel.didi.client.appmode.index.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关推荐：标题、类型（"1" 视频）、视频地址、文章id、资源id
 */
public class RecommendArticle {
    private String id;
    private String title;
    private String type;
    private String videoUrl;
    private String rid;
    private String source;
    private String time;
    private String cover;
    private String isVideo;
    private String duration;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getRid() {
        return rid;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    public String getCover() {
        return cover;
    }

    /** "0" 不是视频 */
    public String getIsVideo() {
        return isVideo;
    }

    public String getDuration() {
        return duration;
    }

    public static List<RecommendArticle> parseList(JSONArray array) {
        List<RecommendArticle> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            RecommendArticle article = new RecommendArticle();
            article.id = json.optString("id");
            article.title = json.optString("title");
            article.type = json.optString("type");
            article.videoUrl = json.optString("video_url");
            article.rid = json.optString("rid");
            article.source = json.optString("source");
            article.time = json.optString("time");
            article.cover = json.optString("cover");
            article.isVideo = json.optString("is_video");
            article.duration = json.optString("duration");
            list.add(article);
        }
        return list;
    }
}
