package com.qualarel.didi.client.appmode.my.order;

import android.app.Activity;

import com.qualarel.didi.client.appmode.my._beans.OrderBean;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.List;

import org.json.JSONObject;

/**
 * The all-orders page answer: the orders in "data" go to onSuccess, the server's info to
 * onFailure; onFinish always follows. All on the UI thread.
 */
class OrdersLoadListener implements ResponseListener {
    final Activity activity;
    final ResultCallback<List<OrderBean>> callback;

    OrdersLoadListener(Activity activity, ResultCallback<List<OrderBean>> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResponse(final Response response) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (response.getStatus() == ResponseStatus.OK) {
                        JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
                        callback.onSuccess(OrderBean.parseList(json.getArray("data")));
                    } else {
                        callback.onFailure(response.getInfo());
                    }
                } catch (Exception e) {
                    callback.onError(response.getInfo());
                }
                callback.onFinish();
            }
        });
    }
}
