package com.qualarel.didi.client.appmode.shop.shop;

import android.app.Activity;

import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.AdBanner;
import com.qualarel.didi.client.appmode.shop._beans.DiscountBeans;
import com.qualarel.didi.client.appmode.shop._beans.DiscoveryItem;
import com.qualarel.didi.client.appmode.shop._beans.ShopGoods;
import com.qualarel.didi.client.appmode.shop._beans.SortItem;

import java.util.List;
import java.util.Map;

/**
 * 发现页：分类（type, userid）、广告（tid）、商品列表（type 排序, page, userid）、分享内容
 */
public class DiscoveryRepository extends DataRequester {

    public DiscoveryRepository(Activity activity) {
        super(activity);
    }

    public void getSortItems(Map params, ResultCallback<List<SortItem>> callback) {
        post("discovery/sort", params, null, new Parser() {
            public Object parse(Object data) {
                return SortItem.parseList(data);
            }
        }, null, callback);
    }

    public void getAds(Map params, ResultCallback<List<AdBanner>> callback) {
        post("public/ads", params, null, new Parser() {
            public Object parse(Object data) {
                return AdBanner.parseList(data, AdBanner.class);
            }
        }, null, callback);
    }

    public void getDiscoveryList(Map params, ResultCallback<List<DiscoveryItem>> callback) {
        post("discovery/list", params, null, new Parser() {
            public Object parse(Object data) {
                return ShopGoods.parseList(data, DiscoveryItem.class);
            }
        }, null, callback);
    }

    public void getShareInfo(Map params, ResultCallback<DiscountBeans.ShareInfo> callback) {
        post("discovery/share", params, null, new Parser() {
            public Object parse(Object data) {
                return DiscountBeans.ShareInfo.parse(object(data));
            }
        }, null, callback);
    }
}
