package com.qualarel.didi.client.appmode.my._beans;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.List;

public class ArticlePage {
    private List<Article> articles;
    private ShareInfo shareInfo;

    public List<Article> getArticles() {
        return articles;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public static class Article {
        private String articleId;
        private String image;
        private String isVideo;
        private String pubTime;
        private String title;
        private String videoUrl;

        public String getArticleId() {
            return articleId;
        }

        public String getImage() {
            return image;
        }

        public String getIsVideo() {
            return isVideo;
        }

        public String getPubTime() {
            return pubTime;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public static Article parse(JSONObject json) {
            Article bean = new Article();
            if (json == null) {
                return bean;
            }
            bean.articleId = json.optString("article_id");
            bean.image = json.optString("image");
            bean.isVideo = json.optString("is_video");
            bean.pubTime = json.optString("pub_time");
            bean.title = json.optString("title");
            bean.videoUrl = json.optString("video_url");
            return bean;
        }

        public static List<Article> parseList(JSONArray array) {
            List<Article> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(parse(array.optJSONObject(i)));
            }
            return list;
        }
    }

    public static class ShareInfo {
        private String content;
        private String image;
        private String title;
        private String url;

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public static ShareInfo parse(JSONObject json) {
            ShareInfo bean = new ShareInfo();
            if (json == null) {
                return bean;
            }
            bean.content = json.optString("content");
            bean.image = json.optString("image");
            bean.title = json.optString("title");
            bean.url = json.optString("url");
            return bean;
        }

        public static List<ShareInfo> parseList(JSONArray array) {
            List<ShareInfo> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(parse(array.optJSONObject(i)));
            }
            return list;
        }
    }

    public static ArticlePage parse(JSONObject json) {
        ArticlePage bean = new ArticlePage();
        if (json == null) {
            return bean;
        }
        bean.articles = Article.parseList(json.optJSONArray("articles"));
        bean.shareInfo = ShareInfo.parse(json.optJSONObject("share_info"));
        return bean;
    }

    public static List<ArticlePage> parseList(JSONArray array) {
        List<ArticlePage> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
