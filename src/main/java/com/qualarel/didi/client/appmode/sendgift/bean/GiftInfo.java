/*
 * Holds one gift's title, price, image URL, count, description and id, all as strings. Any
 * arithmetic on price or count must parse them first.
 */
package com.qualarel.didi.client.appmode.sendgift.bean;

/**
 * 礼品信息封装Bean
 */
public class GiftInfo {

    private String title;
    private String price;
    private String imageUrl;
    private String count;
    private String desc;
    private String id;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
