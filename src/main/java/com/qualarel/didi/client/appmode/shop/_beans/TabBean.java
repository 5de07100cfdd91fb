package com.qualarel.didi.client.appmode.shop._beans;

/**
 * 生活精选的一个标签页（id, title）
 */
public class TabBean {
    private String id;
    private String title;

    public String getId() { return id; }
    public String getTitle() { return title; }

    TabBean(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
