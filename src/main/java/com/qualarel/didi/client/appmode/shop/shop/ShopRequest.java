package com.qualarel.didi.client.appmode.shop.shop;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.GiftBean;
import com.qualarel.didi.client.appmode.shop._beans.GoodsBean;
import com.qualarel.didi.client.appmode.shop._beans.MerchantBean;
import com.qualarel.didi.client.appmode.shop._beans.ShopCommentBean;
import com.qualarel.didi.client.appmode.shop._beans.ShopGoods;
import com.qualarel.didi.client.appmode.shop.start.bean.ShopItem;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.appmode.shop._beans.ShopSortResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 商城列表页的请求：排行榜（cid, page, user_id）、专题商品（themeid, page, userid）、专题分享内容
 */
public class ShopRequest extends DataRequester {
    private String totalPage;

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
                return ShopGoods.parseList(data, ShopGoods.class);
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

    /** 商品评价（goodsid, page, userid） */
    public void getComments(DataCallback<List<ShopCommentBean>> callback, Map params, View lockView) {
        post("goods/comments", params, lockView, new Parser() {
            public Object parse(Object data) {
                return ShopCommentBean.parseList(data);
            }
        }, callback, null);
    }

    /** 热销礼品第 page 页；data: {total_page, list} */
    public void getHotGifts(String page, View lockView, DataCallback<List<GiftBean>> callback) {
        post("goods/hotgifts", params("page", page), lockView, new Parser() {
            public Object parse(Object data) {
                JSONObject json = object(data);
                totalPage = json.optString("total_page");
                return ShopGoods.parseList(json.optJSONArray("list"), GiftBean.class);
            }
        }, callback, null);
    }

    /** 上一次 getHotGifts 回答里的总页数 */
    public String getTotalPage() {
        return totalPage;
    }

    /** 明星店铺（title_id, page） */
    public void getStarShopList(Map params, View lockView, ResultCallback<List<ShopItem>> callback) {
        post("shop/starshop", params, lockView, new Parser() {
            public Object parse(Object data) {
                return ShopItem.parseList(data);
            }
        }, null, callback);
    }

    /** 商品列表（list_id, type 即 list_fragment, page） */
    public void getGoodsList(ResultCallback<GoodsBean> callback, Map params, View lockView) {
        post("goods/goodslist", params, lockView, GOODS, null, callback);
    }

    /** 店铺主页的商家信息（brandid） */
    public void requestMerchantInfo(Map params, View lockView, DataCallback<MerchantBean> callback) {
        post("shop/merchantinfo", params, lockView, new Parser() {
            public Object parse(Object data) {
                return MerchantBean.parse(object(data));
            }
        }, callback, null);
    }

    /** 店主（userid）的文章第 page 页 */
    public void getShopArticles(String userId, String page, View lockView,
                                ResultCallback<List<com.qualarel.didi.client.appmode.index.bean.RecommendArticle>> callback) {
        post("shop/articles", params("uid", userId, "page", page), lockView, new Parser() {
            public Object parse(Object data) {
                return com.qualarel.didi.client.appmode.index.bean.RecommendArticle.parseList(
                        data instanceof org.json.JSONArray ? (org.json.JSONArray) data : new org.json.JSONArray());
            }
        }, null, callback);
    }

    /** 搜索商品（keyword, order, sort, page） */
    public void searchGoods(ResultCallback<GoodsBean> callback, Map params, View lockView) {
        post("goods/search", params, lockView, GOODS, null, callback);
    }

    /** 搜索店铺（CommonHttpURL.MERCHANT_SEARCH：user/searchmerchant） */
    public void searchShops(String keyword, ResultCallback<List<ShopItem>> callback) {
        post("user/searchmerchant", params("keyword", keyword), null, new Parser() {
            public Object parse(Object data) {
                return ShopItem.parseList(data);
            }
        }, null, callback);
    }

    private static final Parser GOODS = new Parser() {
        public Object parse(Object data) {
            return GoodsBean.parse(object(data));
        }
    };
}
