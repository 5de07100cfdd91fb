package com.qualarel.didi.client.appmode.my.order;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.my._beans.OrderBean;
import com.qualarel.didi.client.appmode.my._beans.ServeListBean;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.http.CommonHttpURL;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单操作：读取全部订单、提醒发货、读取待评价商品。结果在界面线程交给回调。
 */
public class OrderActionHelper {
    final Activity activity;

    public OrderActionHelper(Activity activity) {
        this.activity = activity;
    }

    public void remindShipment(String orderId, final ResultCallback<String> callback) {
        OrderRequest request = new OrderRequest(new ResponseListener() {
            @Override
            public void onResponse(final Response response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus() == ResponseStatus.OK) {
                            callback.onSuccess(response.getInfo());
                        } else {
                            callback.onFailure(response.getInfo());
                        }
                    }
                });
            }
        });
        request.setActivity(activity);
        request.remindShipment(ClientApplication.getInstance().getLoginInfo().getUserId(), orderId);
    }

    /** 全部订单（OrderAllActivity）的一页 */
    public void loadOrders(ResultCallback<List<OrderBean>> callback, Map<String, String> params, View loadingView) {
        OrderRequest request = new OrderRequest(new OrdersLoadListener(activity, callback));
        request.setActivity(activity);
        request.startPost(CommonHttpURL.ORDER_LIST, params, true, loadingView);
    }

    public void loadEvaluateGoods(String orderId, View loadingView, final DataCallback<List<ServeListBean>> callback) {
        OrderRequest request = new OrderRequest(new ResponseListener() {
            @Override
            public void onResponse(final Response response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response.getStatus() == ResponseStatus.OK) {
                                JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
                                callback.onSuccess(ServeListBean.getMallDetailListBeanList(json.getArray("data")));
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
        });
        request.setActivity(activity);
        request.load(ClientApplication.getInstance().getLoginInfo().getToken(), orderId, loadingView);
    }
}
