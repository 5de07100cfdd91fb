package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.my._beans.PurchaseOrderDetail;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchase order detail's requests (PurchaseOrderDetailActivity): load, confirm receipt,
 * delete. Answers reach the callback on the UI thread; any answer but OK goes to onFailure with
 * its info.
 */
public class OrderDetailPresenter {
    private static final String URL = "https://www.shop-service.example/gold/purchase/";
    private final Activity activity;

    public OrderDetailPresenter(Activity activity) {
        this.activity = activity;
    }

    public void loadOrderDetail(final ResultCallback<PurchaseOrderDetail> callback, HashMap<String, String> params, View loading) {
        post("orderDetail", params, loading, new Answer(callback) {
            @Override
            Object read(ResponseListener.Response response) throws JSONException {
                return PurchaseOrderDetail.parse(new JsonWrapper(new JSONObject(response.getJson())).getObject("data"));
            }
        });
    }

    public void confirmReceipt(String id, ResultCallback<String> callback) {
        post("confirmRecGoods", params(id), null, new Answer(callback));
    }

    public void deleteOrder(String id, ResultCallback<String> callback) {
        post("delOrder", params(id), null, new Answer(callback));
    }

    private Map<String, String> params(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", ClientApplication.getInstance().getLoginInfo() != null
                ? ClientApplication.getInstance().getLoginInfo().getUserId() : "0");
        params.put("id", id);
        return params;
    }

    void post(String method, Map<String, String> params, View loading, ResponseListener listener) {
        HttpRequester request = new HttpRequester(listener);
        request.setActivity(activity);
        request.startPost(URL + method, params, true, loading);
    }

    /** Hands one answer to the callback; by default the result is the answer's info. */
    class Answer implements ResponseListener {
        private final ResultCallback callback;

        Answer(ResultCallback callback) {
            this.callback = callback;
        }

        Object read(Response response) throws JSONException {
            return response.getInfo();
        }

        @Override
        public void onResponse(final Response response) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (response.getStatus() == ResponseStatus.OK) {
                        try {
                            callback.onSuccess(read(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure(response.getInfo());
                        }
                    } else {
                        callback.onFailure(response.getInfo());
                    }
                }
            });
        }
    }
}
