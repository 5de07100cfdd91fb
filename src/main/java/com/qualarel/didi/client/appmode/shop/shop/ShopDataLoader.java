package com.qualarel.didi.client.appmode.shop.shop;

import android.app.Activity;

import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.TabsBean;

import java.util.Map;

/**
 * 生活精选的标签页与分享内容（userid）
 */
public class ShopDataLoader extends DataRequester {

    public ShopDataLoader(Activity activity) {
        super(activity);
    }

    public void loadTabs(Map params, ResultCallback<TabsBean> callback) {
        post("goods/lifetabs", params, null, new Parser() {
            public Object parse(Object data) {
                return TabsBean.parse(object(data));
            }
        }, null, callback);
    }
}
