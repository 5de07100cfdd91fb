package com.qualarel.didi.client.appmode.index.presenter;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.index.bean.AppreciateUser;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;

/**
 * 赞赏的请求：作者信息和生成赞赏订单（返回下单 token，支付页按它查询订单状态）
 */
public class AppreciateRepository extends DataRequester {

    public AppreciateRepository(Activity activity) {
        super(activity);
    }

    public void getAuthorInfo(String appreciateId, View loading, ResultCallback<AppreciateUser> callback) {
        post("article/appreciateInfo", params("id", appreciateId), loading, new Parser() {
            public Object parse(Object data) {
                return AppreciateUser.parse(object(data));
            }
        }, null, callback);
    }

    public void createAppreciateOrder(String appreciateId, String money, View loading, ResultCallback<String> callback) {
        post("article/appreciate", params("id", appreciateId, "money", money), loading, new Parser() {
            public Object parse(Object data) {
                return String.valueOf(data);
            }
        }, null, callback);
    }
}
