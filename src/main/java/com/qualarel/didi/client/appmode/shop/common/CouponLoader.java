package com.qualarel.didi.client.appmode.shop.common;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.Coupon;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.common.request.DataCallback;

import org.json.JSONArray;

import java.util.List;

/**
 * 店铺（brandid）或商品（goodsid）可用的优惠券第 page 页
 */
public class CouponLoader extends DataRequester {

    public CouponLoader(Activity activity) {
        super(activity);
    }

    public void loadCoupons(View loading, String page, String brandId, String goodsId, DataCallback<List<Coupon>> callback) {
        post("shop/coupons", params("page", page, "brandid", brandId == null ? "" : brandId,
                "goodsid", goodsId == null ? "" : goodsId), loading, new Parser() {
            public Object parse(Object data) {
                return Coupon.parseList(data instanceof JSONArray ? (JSONArray) data : null);
            }
        }, callback, null);
    }
}
