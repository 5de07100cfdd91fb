package com.qualarel.didi.client.appmode.my.order;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ServeListBean;
import com.qualarel.didi.client.common.request.DataCallback;

import java.util.List;

/**
 * 追加评价页的数据：该订单可追加评价的商品。
 */
public class OrderEvaluateModel {
    final Activity activity;

    public OrderEvaluateModel(Activity activity) {
        this.activity = activity;
    }

    public void loadAddEvaluateList(String orderId, View loadingView, DataCallback<List<ServeListBean>> callback) {
        new OrderActionHelper(activity).loadEvaluateGoods(orderId, loadingView, callback);
    }
}
