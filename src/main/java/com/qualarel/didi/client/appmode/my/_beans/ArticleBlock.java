package com.qualarel.didi.client.appmode.my._beans;

public class ArticleBlock {
    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
