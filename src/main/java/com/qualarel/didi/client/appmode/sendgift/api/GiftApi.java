/*
 * Sends the gift screen's two POST requests through the inherited startPost, and results go to the
 * ResponseListener given at construction.
 */
package com.qualarel.didi.client.appmode.sendgift.api;

import android.view.View;

import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.Map;

/**
 * 封装数据访问类
 */
public class GiftApi extends HttpRequester {

    public GiftApi(ResponseListener listener) {
        super(listener);
    }

    /**
     * 礼品耗时加载——礼品主界面数据
     */
    public void loadGiftIndex(Map params) {
        // The main-screen request passes false and no view tag. The detail request passes true and
        // the caller's view.
        startPost("http://www.shop.example/Gold/gift/getGiftIndex", params, false, null);
    }

    /**
     * 礼品耗时加载——活动明细页面数据
     */
    public void loadGiftSubjectDetail(Map params, View tag) {
        startPost("http://www.shop.example/Gold/gift/getGiftSubjectDetail", params, true, tag);
    }
}
