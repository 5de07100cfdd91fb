package com.qualarel.didi.client.appmode.my._beans;

public class AdItemBean {
    private String image;
    private String link;
    private String price;
    private String title;
    private String adImg;
    private String id;
    private String name;
    private String sellPrice;
    private String storeNums;
    private String upTime;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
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
