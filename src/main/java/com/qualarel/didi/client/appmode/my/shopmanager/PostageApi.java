package com.qualarel.didi.client.appmode.my.shopmanager;

import android.app.Activity;

import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.CommonHttpURL;
import com.qualarel.didi.client.common.http.ResponseCallback;

import java.util.HashMap;

/**
 * 店铺包邮设置：type "0" 读取当前设置（data: postage_rule, condition），其他 type 保存
 * postage_rule（"1" 订单金额，"2" 件数，"0" 不包邮）和 condition。
 */
public class PostageApi extends HttpRequester {

    public PostageApi(ResponseCallback callback) {
        super(callback);
    }

    public void attach(Activity activity) {
        setContext(activity);
    }

    public void submit(String shopId, String postageType, String condition, String type) {
        HashMap params = new HashMap();
        params.put("shop_id", shopId);
        params.put("postage_rule", postageType);
        params.put("condition", condition);
        params.put("type", type);
        startPost(CommonHttpURL.server + "/api4/shop/postage", params, true, null);
    }
}
