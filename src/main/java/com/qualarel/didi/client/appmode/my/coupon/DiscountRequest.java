package com.qualarel.didi.client.appmode.my.coupon;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.Discount;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The shop's discount list.
 */
public class DiscountRequest extends DataRequester {

    public DiscountRequest(Activity activity) {
        super(activity);
    }

    public void getDiscountList(Map params, View loading, ResultCallback<List<Discount>> callback) {
        post("coupon/discountList", params, loading, new Parser() {
            public Object parse(Object data) {
                return Discount.parseList(data instanceof JSONArray ? (JSONArray) data : new JSONArray());
            }
        }, null, callback);
    }
}
