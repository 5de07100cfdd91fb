package com.qualarel.didi.client.appmode.shop._beans;

/**
 * 抢购页轮播图的一张图
 */
public class DiscountImage {
    private String imageUrl;

    public DiscountImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() { return imageUrl; }
}
