package com.qualarel.didi.client.appmode.shop.shop;

import android.app.Activity;

import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.ShopSortType;

import java.util.List;
import java.util.Map;

/**
 * 商城分类页的分类与分区商品
 */
public class ShopSortLoader extends DataRequester {

    public ShopSortLoader(Activity activity) {
        super(activity);
    }

    public void loadSortTypes(Map params, ResultCallback<List<ShopSortType>> callback) {
        post("goods/sorttypes", params, null, new Parser() {
            public Object parse(Object data) {
                return ShopSortType.parseList(data);
            }
        }, null, callback);
    }
}
