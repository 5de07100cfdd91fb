package com.qualarel.didi.client.appmode.my._beans;

import java.io.Serializable;

/**
 * A goods item put into a note: the goods' name, picture and selling price are shown as the
 * item's title, image and price.
 */
public class AdItemBean implements Serializable {
    private String id;
    private String name;
    private String adImg;
    private String sellPrice;
    private String storeNums;
    private String upTime;
    private String link;

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return adImg;
    }

    public String getTitle() {
        return name;
    }

    public String getPrice() {
        return sellPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setStoreNums(String storeNums) {
        this.storeNums = storeNums;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }
}
