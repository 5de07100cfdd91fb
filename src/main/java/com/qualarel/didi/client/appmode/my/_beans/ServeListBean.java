package com.qualarel.didi.client.appmode.my._beans;

public class ServeListBean {
    private String goods_nums;
    private String goods_price;
    private String img;
    private String name;
    private String picList;
    private String goods_id;
    private int viewType;

    public String getGoods_nums() {
        return goods_nums;
    }

    public void setGoods_nums(String goods_nums) {
        this.goods_nums = goods_nums;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicList() {
        return picList;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
