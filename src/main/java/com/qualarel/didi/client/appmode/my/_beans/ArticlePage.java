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
    }
}
