package com.qualarel.didi.client.appmode.my._beans;

public class ProductBean {
    private String description;
    private String extraInfo;
    private String id;
    private String img;
    private String isDel;
    private String name;
    private String sale;
    private String shareDesc;
    private String shareImgLink;
    private String shareLink;
    private String storeNums;
    private String sellPrice;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSale() {
        return sale;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareImgLink() {
        return shareImgLink;
    }

    public void setShareImgLink(String shareImgLink) {
        this.shareImgLink = shareImgLink;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getStoreNums() {
        return storeNums;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }
}
