/*
 * Groups the gift main screen into typed sections: kind 1 holds banner rows, kind 2 a single
 * category, and kind 3 the footer extras. toSections builds them in that order from a
 * GiftIndexData.
 */
package com.qualarel.didi.client.appmode.sendgift.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品分组数据封装类
 */
public class GiftSection {

    private int kind;

    private List rows;

    private List extras;

    private GiftCategory category;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public List getRows() {
        return rows;
    }

    public void setRows(List rows) {
        this.rows = rows;
    }

    public List getExtras() {
        return extras;
    }

    public void setExtras(List extras) {
        this.extras = extras;
    }

    public GiftCategory getCategory() {
        return category;
    }

    public void setCategory(GiftCategory category) {
        this.category = category;
    }

    /**
     * Always returns one banner section, then one section per category, then one footer section;
     * three categories give five sections. The banner and footer lists are stored by reference,
     * and a null sections list throws.
     */
    public static List toSections(GiftIndexData indexData) {
        List etr = new ArrayList();

        GiftSection banner = new GiftSection();
        banner.setKind(1);
        banner.setRows(indexData.getBanners());
        etr.add(banner);

        for (GiftCategory category : (List<GiftCategory>) indexData.getSections()) {
            GiftSection section = new GiftSection();
            section.setKind(2);
            section.setCategory(category);
            etr.add(section);
        }

        GiftSection section = new GiftSection();
        section.setKind(3);
        section.setExtras(indexData.getFooter());
        etr.add(section);

        return etr;
    }
}
