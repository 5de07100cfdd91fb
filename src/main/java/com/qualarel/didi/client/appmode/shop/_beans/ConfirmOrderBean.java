package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONObject;

import java.util.List;

/**
 * 确认订单：收货地址、要买的商品（按店铺分组，同购物车）、可用优惠，以及提交时的支付/商品/送礼类型
 */
public class ConfirmOrderBean {
    private String addressId;
    private String consignee;
    private String mobile;
    private String address;
    private List<CartData.CartGroup> items;
    private List<CouponInfo> privileges;
    private String payType;
    private String goodsType;
    private String giftType;

    public String getAddressId() {
        return addressId;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    /** 换成用户另选的收货地址 */
    public void setAddress(String addressId, String consignee, String mobile, String address) {
        this.addressId = addressId;
        this.consignee = consignee;
        this.mobile = mobile;
        this.address = address;
    }

    public List<CartData.CartGroup> getItems() {
        return items;
    }

    public List<CouponInfo> getPrivileges() {
        return privileges;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public static ConfirmOrderBean parse(JSONObject json) {
        ConfirmOrderBean bean = new ConfirmOrderBean();
        bean.addressId = json.optString("address_id");
        bean.consignee = json.optString("consignee");
        bean.mobile = json.optString("mobile");
        bean.address = json.optString("address");
        bean.items = CartData.parse(json).getGroups();
        bean.privileges = CouponInfo.parseList(json.optJSONArray("privileges"));
        bean.goodsType = json.optString("goods_type");
        return bean;
    }
}
