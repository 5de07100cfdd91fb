package com.qualarel.didi.client.appmode.shop.shop;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.DiscountBeans;
import com.qualarel.didi.client.appmode.shop._beans.DiscountComment;
import com.qualarel.didi.client.appmode.shop._beans.DiscountDetailBean;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * 限时抢购：商品详情（id, userid）、抢购记录（id, page）、评论（page）
 */
public class DiscountApi extends DataRequester {

    public DiscountApi(Activity activity) {
        super(activity);
    }

    public void getDiscountDetails(Map params, ResultCallback<DiscountDetailBean> callback) {
        post("seckill/detail", params, null, new Parser() {
            public Object parse(Object data) {
                return DiscountDetailBean.parse(object(data));
            }
        }, null, callback);
    }

    public void getRecordList(String id, String page, View loading, ResultCallback<List<DiscountDetailBean.RecordItem>> callback) {
        post("seckill/records", params("id", id, "page", page), loading, new Parser() {
            public Object parse(Object data) {
                return DiscountDetailBean.RecordItem.parseList(data instanceof JSONArray ? (JSONArray) data : null);
            }
        }, null, callback);
    }

    public void getCommentList(String page, View loading, ResultCallback<List<DiscountComment>> callback) {
        post("seckill/comments", params("page", page), loading, new Parser() {
            public Object parse(Object data) {
                return DiscountComment.parseList(data);
            }
        }, null, callback);
    }

    /** 抢购专区：轮播图、场次、分享内容 */
    public void getDiscountArea(ResultCallback<DiscountBeans> callback) {
        post("seckill/index", params(), null, new Parser() {
            public Object parse(Object data) {
                return DiscountBeans.parse(object(data));
            }
        }, null, callback);
    }

    /** 一个场次的抢购商品 */
    public void getDiscountItems(String periodId, ResultCallback<List<DiscountBeans.DiscountItem>> callback) {
        post("seckill/goods", params("id", periodId), null, new Parser() {
            public Object parse(Object data) {
                return DiscountBeans.parseItems(data);
            }
        }, null, callback);
    }
}
