package com.qualarel.didi.client.appmode.my.coupon;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.Coupon;
import com.qualarel.didi.client.appmode.my._beans.PhotoBean;
import com.qualarel.didi.client.appmode.my._beans.ReportItem;
import com.qualarel.didi.client.appmode.my._beans.UserProfile;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The shop's coupon and discount calls and its report, and a user's profile page and photos.
 */
public class CouponRequest extends DataRequester {

    public CouponRequest(Activity activity) {
        super(activity);
    }

    private static JSONArray array(Object data) {
        return data instanceof JSONArray ? (JSONArray) data : new JSONArray();
    }

    public void getCouponList(ResultCallback<List<Coupon>> callback, Map params, View loading) {
        post("coupon/list", params, loading, new Parser() {
            public Object parse(Object data) {
                return Coupon.parseList(array(data));
            }
        }, null, callback);
    }

    public void addCoupon(Map params, View loading, boolean showProgress, ResultCallback callback) {
        post("coupon/add", params, loading, showProgress, MESSAGE, null, callback);
    }

    public void addDiscount(Map params, View loading, boolean showProgress, ResultCallback<String> callback) {
        post("coupon/addDiscount", params, loading, showProgress, MESSAGE, null, callback);
    }

    public void getReportForm(ResultCallback<List<ReportItem>> callback, Map params, View loading) {
        post("coupon/report", params, loading, new Parser() {
            public Object parse(Object data) {
                return ReportItem.parseList(array(data));
            }
        }, null, callback);
    }

    public void getUserDetail(Map params, boolean showProgress, ResultCallback<UserProfile> callback) {
        post("user/detail", params, null, showProgress, new Parser() {
            public Object parse(Object data) {
                return UserProfile.parse(object(data));
            }
        }, null, callback);
    }

    public void loadPhotos(Map params, View loading, ResultCallback<List<PhotoBean>> callback) {
        post("user/photos", params, loading, new Parser() {
            public Object parse(Object data) {
                return PhotoBean.parseList(array(data));
            }
        }, null, callback);
    }
}
