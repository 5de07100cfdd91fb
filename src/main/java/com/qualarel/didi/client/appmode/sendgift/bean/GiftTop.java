/*
 * Holds one banner's title, subtitle and image URL. SendGiftTopLayout shows the subtitle as the
 * banner text and loads imageUrl into its rounded image; title is not shown there.
 */
package com.qualarel.didi.client.appmode.sendgift.bean;

/**
 * 封装礼品Banner样式Bean
 */
public class GiftTop {

    private String title;//标题
    private String subtitle;//副标题
    private String imageUrl;//图片链接

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
