/*
 * Describes one row of the gift detail list, tagged with a view type that is fixed at
 * construction. toRows builds these rows from a GiftDetail. Each row fills only the fields its
 * type uses: type 1 uses imageUrl, type 2 subtitle, type 3 imageUrl, and type 4 the copied item
 * fields.
 */
package com.qualarel.didi.client.appmode.sendgift.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装数据Bean
 */
public class GiftRow implements Serializable {

    private String title;
    private String imageUrl;
    private String text;
    private String price;
    private String subtitle;
    /**
     * Set only through the constructor and never changed afterwards, so a row keeps its layout
     * type for life.
     */
    private int viewType;
    private String tag;
    private String badge;
    private String link;

    public GiftRow(int viewType) {
        this.viewType = viewType;
    }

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Returns an ordered list: first the rows built from the detail's text or author image, then
     * one type 4 row per item. It needs non-null date and items, and also non-null text when date
     * is "0".
     */
    public static List toRows(GiftDetail detail) {
        List list = new ArrayList();
        //远程html数据用SPLIT标记替换图片url地址
        if (detail.getDate().equals("0")) {
            String str = detail.getText().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"");
            String s = str.replace("<img src=\"", "SPLIT");
            String s1 = s.replace("\" alt=\"\" />", "SPLIT");
            String s2 = s1.replace("\" alt=\"\" /><img src=\"", "SPLIT");
            // String.split drops trailing empty segments but keeps a leading one. Text that starts
            // with an image tag therefore yields a first type 2 row with an empty subtitle.
            for (String imgUrl : s2.split("SPLIT")) {
                if (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")) {
                    GiftRow giftRow = new GiftRow(1);
                    giftRow.setImageUrl(imgUrl);
                    list.add(giftRow);
                } else {
                    GiftRow giftRow = new GiftRow(2);
                    giftRow.setSubtitle(imgUrl);
                    list.add(giftRow);
                }
            }
        } else {
            GiftRow giftRow = new GiftRow(3);
            giftRow.setImageUrl(detail.getAuthor());
            list.add(giftRow);
        }

        for (GiftDetail.Item item : (List<GiftDetail.Item>) detail.getItems()) {
            GiftRow giftRow = new GiftRow(4);
            giftRow.setTitle(item.getTitle());
            giftRow.setLink(item.getImage());
            giftRow.setPrice(item.getUrl());
            giftRow.setTag(item.getDesc());
            giftRow.setBadge(item.getNote());
            giftRow.setText(item.getType());
            list.add(giftRow);
        }
        return list;
    }
}
