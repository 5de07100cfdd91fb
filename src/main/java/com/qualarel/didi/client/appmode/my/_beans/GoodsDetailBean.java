package com.qualarel.didi.client.appmode.my._beans;

import java.util.List;

import org.json.JSONObject;

public class GoodsDetailBean {
    private String addFee;
    private String detail;
    private String fee;
    private String freeFreight;
    private String freightId;
    private String freightName;
    private List<PhotoBean> images;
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

    public List<PhotoBean> getImages() {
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

    public static GoodsDetailBean parse(JSONObject json) {
        GoodsDetailBean bean = new GoodsDetailBean();
        bean.addFee = json.optString("add_fee");
        bean.detail = json.optString("detail");
        bean.fee = json.optString("fee");
        bean.freeFreight = json.optString("free_freight");
        bean.freightId = json.optString("freight_id");
        bean.freightName = json.optString("freight_name");
        bean.images = PhotoBean.parseList(json.optJSONArray("images"));
        bean.isDel = json.optString("is_del");
        bean.name = json.optString("name");
        bean.price = json.optString("price");
        bean.specFlag = json.optString("spec_flag");
        bean.storeNums = json.optString("store_nums");
        return bean;
    }
}
