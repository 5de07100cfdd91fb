/*
 * Holds the raw lists for the gift main screen, which GiftSection.toSections turns into an ordered
 * list of sections. The sections list must contain GiftCategory objects for the cast in that loop.
 */
package com.qualarel.didi.client.appmode.sendgift.bean;

import java.util.List;

/**
 * 礼品主界面数据封装Bean
 */
public class GiftIndexData {

    private List banners;//banner数据
    private List sections;//礼品分组数据

    /**
     * Becomes the extras of the last section, the kind 3 one.
     */
    private List footer;

    public List getBanners() {
        return banners;
    }

    public void setBanners(List banners) {
        this.banners = banners;
    }

    public List getSections() {
        return sections;
    }

    public void setSections(List sections) {
        this.sections = sections;
    }

    public List getFooter() {
        return footer;
    }

    public void setFooter(List footer) {
        this.footer = footer;
    }
}
