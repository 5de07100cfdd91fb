package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.my._beans.OrderInfo;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The purchase cart's order: loads the confirmation (address, groups, order token) and submits
 * it; a created order goes to PayActivity as PayOrderActivity's does (type 0, data = order id).
 */
public class PayOrderPresenter {
    private static final String URL = "https://www.shop-service.example/gold/purchase/";

    public void loadOrderInfo(final Activity activity, View loading, Map<String, String> params,
                              final DataCallback<OrderInfo> callback) {
        post(activity, "carConfirm", params, loading, new ResponseListener() {
            @Override
            public void onResponse(final Response response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response.getStatus() == ResponseStatus.OK) {
                                callback.onSuccess(OrderInfo.parse(new JSONObject(response.getJson()).optJSONObject("data")));
                            } else if (response.getStatus() == ResponseStatus.FAILED) {
                                callback.onFailure(response.getInfo());
                            } else {
                                callback.onError(response.getInfo());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError(response.getInfo());
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    public void submitOrder(final Activity activity, Map<String, String> params) {
        post(activity, "carCreateOrder", params, null, new ResponseListener() {
            @Override
            public void onResponse(final Response response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus() == ResponseStatus.OK) {
                            try {
                                Intent intent = new Intent(activity, PayActivity.class);
                                intent.putExtra("id", new JSONObject(response.getJson()).optString("data"));
                                intent.putExtra("type", 0);
                                activity.startActivity(intent);
                                activity.finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (response.getStatus() == ResponseStatus.FAILED) {
                            ToastUtil.show(activity, response.getInfo(), Toast.LENGTH_LONG);
                        }
                    }
                });
            }
        });
    }

    /** A price or rate from the server; empty or malformed counts as 0. */
    public Double toDouble(String value) {
        try {
            return Double.valueOf(value);
        } catch (Exception e) {
            return 0d;
        }
    }

    private void post(Activity activity, String method, Map<String, String> params, View loading,
                      ResponseListener listener) {
        if (ClientApplication.getInstance().getLoginInfo() != null) {
            params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        }
        HttpRequester request = new HttpRequester(listener);
        request.setActivity(activity);
        request.startPost(URL + method, params, true, loading);
    }
}
