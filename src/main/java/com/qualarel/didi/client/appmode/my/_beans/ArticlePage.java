package com.qualarel.didi.client.appmode.my._beans;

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
    }
}
