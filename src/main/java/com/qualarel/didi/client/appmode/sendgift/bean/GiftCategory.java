/*
 * Holds one gift category's name, image and url. GiftSection.toSections wraps each category from
 * the index data's sections list in its own kind 2 section.
 */
package com.qualarel.didi.client.appmode.sendgift.bean;

/**
 * 礼品主题分页数据Bean
 */
public class GiftCategory {

    private String name;
    private String image;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
