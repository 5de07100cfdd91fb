/*
 * Holds the text, links, list and code shown for one card as plain string fields plus a raw item
 * list, with accessors; nothing here parses or checks values, so callers fill it through the
 * setters and read it back through the getters.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import java.util.List;

public class CardInfo {

    /**
     * Fields have package access, so classes in the same package can read or set them directly
     * without going through the accessors.
     */
    String linkUrl;
    String imageUrl;

    String subtitle;
    String title;
    String content;
    String time;
    String price;
    String status;
    /**
     * Raw list with no element type, so whoever reads getItems must cast each entry to whatever
     * type was passed to setItems.
     */
    List items;
    String code;

    public void setTitle(String title) {
        this.title = title;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Declared among the accessors but is an ordinary package-private field like the others;
     * getRemark and setRemark above read and write it.
     */
    String remark;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
