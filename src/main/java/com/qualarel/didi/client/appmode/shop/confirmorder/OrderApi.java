package com.qualarel.didi.client.appmode.shop.confirmorder;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.OrderDetail;
import com.qualarel.didi.client.appmode.shop._beans.PayOrderBean;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 订单支付的请求：支付、按 token 轮询下单与支付结果、支付信息、支付结果页的订单详情与提示语。
 * The token polls and pay hand the whole answer (status, info, data) to onSuccess/onResult, since their
 * callers read statuses other than ok/failed themselves.
 */
public class OrderApi extends DataRequester {

    public OrderApi(Activity activity) {
        super(activity);
    }

    /** 订单支付 */
    public void pay(Map params, DataCallback<JsonWrapper> callback) {
        postForAnswer("pay/dopay", params, callback);
    }

    /** 按下单 token 查询订单状态 */
    public void queryOrderStatus(String token, DataCallback<JsonWrapper> callback) {
        postForAnswer("order/checkorder", params("token", token), callback);
    }

    /** 按支付 token 查询支付结果 */
    public void queryPayResult(String token, DataCallback<JsonWrapper> callback) {
        postForAnswer("pay/checkpay", params("token", token), callback);
    }

    /** 查询订单支付结果 */
    public void checkPayStatus(String orderId, DataCallback<String> callback) {
        post("pay/checkorder", params("orderid", orderId), null, false, MESSAGE, callback, null);
    }

    /** 支付页的支付信息 */
    public void getPayInfo(View loading, String orderId, ResultCallback<OrderDetail> callback) {
        post("pay/payinfo", params("orderid", orderId), loading, new Parser() {
            public Object parse(Object data) {
                return OrderDetail.parse(object(data));
            }
        }, null, callback);
    }

    /** 支付结果页的订单详情 */
    public void getOrderDetail(String orderId, DataCallback<PayOrderBean> callback) {
        post("pay/orderinfo", params("orderid", orderId), null, false, new Parser() {
            public Object parse(Object data) {
                return PayOrderBean.parse(object(data));
            }
        }, callback, null);
    }

    /** 支付结果页上方的提示：文字、颜色 */
    public void getNoticeUp(DataCallback<String[]> callback) {
        post("pay/noticeup", params(), null, false, STRINGS, callback, null);
    }

    /** 支付结果页下方的提示：跳转类型、文字、颜色 */
    public void getNoticeDown(DataCallback<String[]> callback) {
        post("pay/noticedown", params(), null, false, STRINGS, callback, null);
    }

    private static final Parser STRINGS = new Parser() {
        public Object parse(Object data) throws JSONException {
            JSONArray array = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
            String[] values = new String[array.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.optString(i);
            }
            return values;
        }
    };

    private void postForAnswer(String path, Map params, final DataCallback<JsonWrapper> callback) {
        if (params.get("userid") == null && ClientApplication.getInstance().getLoginInfo() != null) {
            params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        }
        HttpRequester request = new HttpRequester(new ResponseListener() {
            @Override
            public void onResponse(final ResponseListener.Response response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonWrapper answer = new JsonWrapper(new JSONObject(response.getBody()));
                            callback.onSuccess(answer);
                            callback.onResult(answer);
                        } catch (Exception e) {
                            callback.onError(response.getMessage());
                        }
                        callback.onFinish();
                    }
                });
            }
        });
        request.setActivity(activity);
        request.startPost(API + path, params, false, null);
    }
}
