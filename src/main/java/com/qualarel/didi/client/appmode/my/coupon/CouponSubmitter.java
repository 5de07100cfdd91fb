package com.qualarel.didi.client.appmode.my.coupon;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.Coupon;
import com.qualarel.didi.client.appmode.my._beans.GoodsItem;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The shop's full-cut (满减) calls: its list, adding one, and the goods it may cover.
 */
public class CouponSubmitter extends DataRequester {

    public CouponSubmitter(Activity activity) {
        super(activity);
    }

    private static JSONArray array(Object data) {
        return data instanceof JSONArray ? (JSONArray) data : new JSONArray();
    }

    public void addCoupon(Map params, ResultCallback callback) {
        post("coupon/addFullCut", params, null, true, MESSAGE, null, callback);
    }

    public void getFullCutList(View loading, String page, ResultCallback<List<Coupon>> callback) {
        post("coupon/fullCutList", params("page", page), loading, new Parser() {
            public Object parse(Object data) {
                return Coupon.parseList(array(data));
            }
        }, null, callback);
    }

    public void getGoodsForFirstType(String page, String keyword, ResultCallback<List<GoodsItem>> callback) {
        loadGoods("1", page, keyword, callback);
    }

    public void getGoodsForSecondType(String page, String keyword, ResultCallback<List<GoodsItem>> callback) {
        loadGoods("2", page, keyword, callback);
    }

    private void loadGoods(String type, String page, String keyword, ResultCallback<List<GoodsItem>> callback) {
        post("coupon/goods", params("type", type, "page", page, "keyword", keyword), null, new Parser() {
            public Object parse(Object data) {
                return GoodsItem.parseList(array(data));
            }
        }, null, callback);
    }
}
