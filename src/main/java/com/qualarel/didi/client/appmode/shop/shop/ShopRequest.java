package com.qualarel.didi.client.appmode.shop.shop;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.GoodsBean;
import com.qualarel.didi.client.appmode.shop._beans.ShopGoods;
import com.qualarel.didi.client.appmode.shop._beans.ShopSortResult;

import org.json.JSONException;

import java.util.List;
import java.util.Map;

/**
 * 商城列表页的请求：排行榜（cid, page, user_id）、专题商品（themeid, page, userid）、专题分享内容
 */
public class ShopRequest extends DataRequester {

    public ShopRequest(Activity activity) {
        super(activity);
    }

    public void getTopTenGoods(ResultCallback<ShopSortResult> callback, Map params, View lockView) {
        post("goods/topten", params, lockView, new Parser() {
            public Object parse(Object data) throws JSONException {
                return ShopSortResult.parse(object(data));
            }
        }, null, callback);
    }

    public void getThemeGoods(ResultCallback<List<ShopGoods>> callback, Map params, View lockView) {
        post("goods/theme", params, lockView, new Parser() {
            public Object parse(Object data) {
                return ShopGoods.parseList(data);
            }
        }, null, callback);
    }

    public void getShareInfo(ResultCallback<ShopGoods.ShareInfo> callback, Map params) {
        post("goods/themeshare", params, null, new Parser() {
            public Object parse(Object data) {
                return ShopGoods.ShareInfo.parse(object(data));
            }
        }, null, callback);
    }

    /** 栏目商品（id, page, userid） */
    public void getColumn(ResultCallback<GoodsBean> callback, Map params, View lockView) {
        post("goods/column", params, lockView, GOODS, null, callback);
    }

    /** 单品列表（id, page, userid） */
    public void getShopItems(ResultCallback<GoodsBean> callback, Map params, View lockView) {
        post("goods/items", params, lockView, GOODS, null, callback);
    }

    private static final Parser GOODS = new Parser() {
        public Object parse(Object data) {
            return GoodsBean.parse(object(data));
        }
    };
}
