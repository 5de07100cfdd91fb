package com.qualarel.didi.client.appmode.shop.shop;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.CartData;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.request.DataCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 购物车的请求（商城的 Gold/cart 接口）：加入购物车、购物车列表、移除、勾选、商品数量。
 * An add hands its callback the whole answer text (info, data.totalNum); the count its number;
 * the others the server's message. "ok" goes to onSuccess, "failed" to onFailure, any other
 * answer to onError, then onFinish, on the UI thread.
 */
public class CartService {
    private static final String CART = "https://api.shop.example/Gold/cart/";

    private Activity activity;

    public CartService(Activity activity) {
        this.activity = activity;
    }

    /** 商品详情：按数量和规格加入购物车 */
    public void addToCart(String goodsId, String num, String productId, DataCallback callback) {
        Map params = params();
        params.put("goods_id", goodsId);
        params.put("num", num);
        params.put("product_id", productId);
        post("addToCart", params, null, BODY, callback);
    }

    /** 礼物：把一组商品加入购物车 */
    public void addToCart(String goodsIds, DataCallback callback) {
        Map params = params();
        params.put("goods_id", goodsIds);
        post("addToCart", params, null, BODY, callback);
    }

    /** 礼物：按商品和规格加入购物车 */
    public void addToCart(String goodsId, String productId, DataCallback callback, String type) {
        Map params = params();
        params.put("goods_id", goodsId);
        params.put("product_id", productId);
        putType(params, type);
        post("addToCart", params, null, BODY, callback);
    }

    /** 购物车页：把店铺的商品和规格重新加入购物车 */
    public void addToCart(String memberId, String goodsId, String productId, DataCallback callback, String type) {
        Map params = params();
        params.put("mid", memberId);
        params.put("goods_id", goodsId);
        params.put("product_id", productId);
        putType(params, type);
        post("addToCart", params, null, BODY, callback);
    }

    /** 进货单（规格选择页）：按 商品id_货品id_数量 串（逗号分隔）加入购物车 */
    public void addGoods(String goodsNums, String type, DataCallback callback) {
        Map params = params();
        params.put("goods_id", goodsNums);
        putType(params, type);
        post("addToCart", params, null, BODY, callback);
    }

    /** 购物车列表 */
    public void queryCart(View loading, final ResultCallback<CartData> callback, String type) {
        Map params = params();
        putType(params, type);
        post("cartList", params, loading, new Reader() {
            public Object read(JSONObject answer) {
                Object data = answer.opt("data");
                return CartData.parse(data instanceof JSONObject ? (JSONObject) data : new JSONObject());
            }
        }, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess((CartData) data);
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onFinish() {
                callback.onComplete();
                callback.onFinish();
            }
        });
    }

    /** 移除店铺在购物车里的商品 */
    public void validateCart(String memberId, String cartId, DataCallback callback, String type) {
        Map params = params();
        params.put("mid", memberId);
        params.put("cart_id", cartId);
        putType(params, type);
        post("delCart", params, null, MESSAGE, callback);
    }

    /** 勾选或取消勾选购物车商品（cartIds 以逗号分隔） */
    public void checkItems(String cartIds, boolean checked, DataCallback callback) {
        Map params = params();
        params.put("cart_id", cartIds);
        params.put("checked", checked ? "1" : "0");
        post("checkCart", params, null, MESSAGE, callback);
    }

    /** 购物车商品数量 */
    public void requestCartCount(DataCallback callback) {
        post("cartNum", params(), null, new Reader() {
            public Object read(JSONObject answer) {
                JSONObject data = answer.optJSONObject("data");
                return data == null ? "0" : data.optString("totalNum", "0");
            }
        }, callback);
    }

    private interface Reader {
        Object read(JSONObject answer) throws Exception;
    }

    private static final Reader MESSAGE = null;
    private static final Reader BODY = new Reader() {
        public Object read(JSONObject answer) {
            return answer.toString();
        }
    };

    private Map params() {
        Map params = new HashMap();
        if (ClientApplication.getInstance().getLoginInfo() != null) {
            params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        }
        return params;
    }

    private void putType(Map params, String type) {
        if (type != null) {
            params.put("type", type);
        }
    }

    private void post(String method, Map params, View loading, final Reader reader, final DataCallback callback) {
        HttpRequester request = new HttpRequester(new ResponseListener() {
            @Override
            public void onResponse(final ResponseListener.Response response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deliver(response, reader, callback);
                    }
                });
            }
        });
        request.setActivity(activity);
        request.startPost(CART + method, params, loading != null, loading);
    }

    private void deliver(ResponseListener.Response response, Reader reader, DataCallback callback) {
        if (callback == null) {
            return;
        }
        String message = response.getMessage();
        try {
            if (response.getStatus() == ResponseListener.ResponseStatus.OK) {
                callback.onSuccess(reader == MESSAGE ? message : reader.read(new JSONObject(response.getBody())));
            } else if (response.getStatus() == ResponseListener.ResponseStatus.FAILED) {
                callback.onFailure(message);
            } else {
                callback.onError(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(message);
        }
        callback.onFinish();
    }
}
