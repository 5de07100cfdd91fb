package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一个规格组合（货品）：spec_key 为各规格取值的 id，以逗号连接
 */
public class GoodsSpecItem implements Serializable {
    private String id;
    private String goodsId;
    private String specKey;
    private String price;
    private String stock;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSpecKey() {
        return specKey;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public static GoodsSpecItem parse(JSONObject json) {
        GoodsSpecItem item = new GoodsSpecItem();
        item.id = json.optString("id");
        item.goodsId = json.optString("goods_id");
        item.specKey = json.optString("spec_key");
        item.price = json.optString("price");
        item.stock = json.optString("stock");
        item.image = json.optString("image");
        return item;
    }
}
