package com.qualarel.didi.client.appmode.shop.shop;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.HeadLineBean;

import java.util.Map;

/**
 * 分享信息的请求（商城首页、神马假日、嘉年华按 user_id 与 type 取分享标题、内容、图片、链接）和头条文章详情
 */
public class HeadLineDetailLoader extends DataRequester {

    public HeadLineDetailLoader(Activity activity) {
        super(activity);
    }

    public void getShareInfo(Map params, ResultCallback<ShareInfo> callback) {
        post("share/getShareInfo", params, null, true, new Parser() {
            public Object parse(Object data) {
                return ShareInfo.parse(object(data));
            }
        }, null, callback);
    }

    public void loadDetail(Activity activity, Map params, ResultCallback<HeadLineBean> callback, View loading) {
        post("article/headline", params, loading, new Parser() {
            public Object parse(Object data) {
                return HeadLineBean.parse(object(data));
            }
        }, null, callback);
    }
}
