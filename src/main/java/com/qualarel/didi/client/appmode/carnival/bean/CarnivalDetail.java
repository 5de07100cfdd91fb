package com.qualarel.didi.client.appmode.carnival.bean;

import com.qualarel.didi.client.appmode.shop._beans.CouponInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动门票的确认订单：商家名、活动图片、标题、时间、标签、门票价格、应付金额、活动提示、选定的优惠与可用优惠
 */
public class CarnivalDetail {
    private String storeName;
    private String imageUrl;
    private String title;
    private String time;
    private List<String> tags;
    private String price;
    private String payPrice;
    private String activeTip;
    private CouponInfo coupon;
    private List<CouponInfo> couponList;

    public String getStoreName() {
        return storeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getPrice() {
        return price;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getActiveTip() {
        return activeTip;
    }

    public CouponInfo getCoupon() {
        return coupon;
    }

    public List<CouponInfo> getCouponList() {
        return couponList;
    }

    public static CarnivalDetail parse(JSONObject json) {
        CarnivalDetail detail = new CarnivalDetail();
        detail.storeName = json.optString("store_name");
        detail.imageUrl = json.optString("image_url");
        detail.title = json.optString("title");
        detail.time = json.optString("time");
        detail.tags = new ArrayList<>();
        JSONArray tagArray = json.optJSONArray("tags");
        for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
            detail.tags.add(tagArray.optString(i));
        }
        detail.price = json.optString("price");
        detail.payPrice = json.optString("pay_price");
        detail.activeTip = json.optString("active_tip");
        JSONObject coupon = json.optJSONObject("coupon");
        if (coupon != null) {
            JSONArray one = new JSONArray();
            one.put(coupon);
            detail.coupon = CouponInfo.parseList(one).get(0);
        }
        detail.couponList = CouponInfo.parseList(json.optJSONArray("coupon_list"));
        return detail;
    }
}
