package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.appmode.my._beans.OrderBean;
import com.qualarel.didi.client.appmode.my._beans.OrderInfo;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** 商家订单：订单列表（OrderListFragment）、订单详情与发货（OrderDetailsActivity）。 */
public class OrderApi extends DataRequester {

    public void getOrderList(Map params, ResultCallback callback) {
        post("shop/orderList", params, null, new Parser() {
            public Object parse(Object data) {
                return OrderBean.parseList(data instanceof JSONArray ? (JSONArray) data : null);
            }
        }, null, callback);
    }

    public void getOrderDetail(Map params, ResultCallback<OrderInfo> callback) {
        post("shop/orderDetail", params, null, new Parser() {
            public Object parse(Object data) {
                return OrderInfo.parse(data instanceof JSONObject ? (JSONObject) data : null);
            }
        }, null, callback);
    }

    public void sendExpress(Map params, ResultCallback callback) {
        post("shop/sendExpress", params, null, MESSAGE, null, callback);
    }
}
