/*
 * Holds one gift detail response and its list of entries. GiftRow.toRows flattens it into display
 * rows, and ShareClickListener reads it for sharing. The date field picks the branch in toRows:
 * "0" splits text into image and text rows, and any other value gives one row whose image comes
 * from author.
 */
package com.qualarel.didi.client.appmode.sendgift.bean;

import java.util.List;

/**
 * 礼品详情数据封装Bean
 */
public class GiftDetail {

    /**
     * Must be non-null and hold GiftDetail.Item elements, because toRows casts it and loops over
     * it with no null check.
     */
    private List items;
    private String name;
    /**
     * Holds HTML whose entities are escaped as &lt;, &gt; and &quot;. toRows unescapes it only
     * when date is "0".
     */
    private String text;
    private String type;
    private String content;
    private String status;
    /**
     * toRows compares this with "0", so it must be non-null before rows are built.
     */
    private String date;
    private String imageUrl;
    /**
     * ShareManager.show receives location, imageUrl, extra and status, in that order, when the
     * user shares.
     */
    private String location;
    private String extra;
    /**
     * When date is not "0", toRows uses this as the image URL of the single type 3 row.
     */
    private String author;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAuthor() {
        return author;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLocation() {
        return location;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExtra() {
        return extra;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List getItems() {
        return items;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setItems(List items) {
        this.items = items;
    }

    /**
     * One entry in items. toRows turns each entry into a view type 4 GiftRow and copies all six of
     * its fields.
     */
    public static class Item {
        private String title;
        private String image;
        private String url;
        private String type;
        private String desc;
        private String note;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
