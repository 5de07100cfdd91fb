package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.GoodsDetailBean;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;

import java.util.Map;

/**
 * Goods publishing: submits a new or edited goods (the server's message goes to onSuccess) and
 * loads an existing goods for editing.
 */
public class GoodsManager extends DataRequester {

    public void submitGoods(Map params, ResultCallback callback) {
        post("goods/submitGoods", params, null, MESSAGE, null, callback);
    }

    public void requestGoodsDetail(Activity activity, View loading, Map params,
                                   ResultCallback<GoodsDetailBean> callback) {
        this.activity = activity;
        post("goods/goodsDetail", params, loading, new Parser() {
            public Object parse(Object data) {
                return GoodsDetailBean.parse(object(data));
            }
        }, null, callback);
    }
}
