/*
 * Receives a JSON string through the page's script bridge, parses it into a ShareBean and stores
 * it on the shop activity, where ShareClickListener reads it.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import com.qualarel.didi.client.appmode.my._beans.ShareBean;
import com.qualarel.didi.client.common.listener.EmptyResultListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class ShopInfoCallback extends EmptyResultListener {
    final ShopWebView shopView;

    ShopInfoCallback(ShopWebView shopView) {
        this.shopView = shopView;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JsonWrapper wrapData = new JsonWrapper(new JSONObject(data));
            shopView.shareInfo = ShareBean.parse(wrapData); // 设置数据
        } catch (JSONException e) {
            // On malformed JSON the trace is printed and shareInfo keeps its earlier value, which
            // may still be null.
            e.printStackTrace();
        }
    }
}
