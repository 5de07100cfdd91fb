package com.qualarel.didi.client.appmode.shop.shop.detail;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.GoodsDetailBean;

import java.util.Map;

/**
 * 获取商品详情（goodsid，登录时带 userid）
 */
public class GoodsDetailLoader extends DataRequester {

    public GoodsDetailLoader(Activity activity) {
        super(activity);
    }

    public void requestDetail(Map params, View loading, ResultCallback<GoodsDetailBean> callback) {
        post("goods/goodsinfo", params, loading, new Parser() {
            public Object parse(Object data) {
                return GoodsDetailBean.parse(object(data));
            }
        }, null, callback);
    }
}
