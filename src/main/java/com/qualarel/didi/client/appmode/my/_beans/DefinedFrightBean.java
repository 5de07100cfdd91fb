package com.qualarel.didi.client.appmode.my._beans;

public class DefinedFrightBean implements java.io.Serializable {
    private String goods;
    private String yuan;
    private String addGoods;
    private String addYuan;

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getYuan() {
        return yuan;
    }

    public void setYuan(String yuan) {
        this.yuan = yuan;
    }

    public void setAddGoods(String addGoods) {
        this.addGoods = addGoods;
    }

    public void setAddYuan(String addYuan) {
        this.addYuan = addYuan;
    }
}
