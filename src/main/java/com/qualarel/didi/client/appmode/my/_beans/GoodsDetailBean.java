package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

public class GoodsDetailBean {
    private String addFee;
    private String detail;
    private String fee;
    private String freeFreight;
    private String freightId;
    private String freightName;
    private List images;
    private String isDel;
    private String name;
    private String price;
    private String specFlag;
    private String storeNums;

    public String getAddFee() {
        return addFee;
    }

    public String getDetail() {
        return detail;
    }

    public String getFee() {
        return fee;
    }

    public String getFreeFreight() {
        return freeFreight;
    }

    public String getFreightId() {
        return freightId;
    }

    public String getFreightName() {
        return freightName;
    }

    public List getImages() {
        return images;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSpecFlag() {
        return specFlag;
    }

    public String getStoreNums() {
        return storeNums;
    }
}
