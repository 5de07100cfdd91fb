/*
 * Holds the state of one UnionPay payment. startPay stores the caller's callback and the order
 * number from the map's "tn" entry, then launches a proxy activity. The proxy's UnionPayListener
 * reads those package-private fields to start the plugin and report the outcome.
 */
package com.qualarel.didi.payment.pay.unionpay;

import android.content.Context;
import android.util.Log;

import com.qualarel.didi.payment.pay.ProxyActivity;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

public class UnionPayRequest {

    static final String TAG = UnionPayRequest.class.getSimpleName();

    public static final String scheme = null;

    public static final String extraInfo = null;

    public static final Class activityClass = PayActivity.class;

    private Context context;
    PayCallback payCallback;
    String orderInfo;

    public UnionPayRequest(Context context) {
        this.context = context;
    }

    /**
     * @param callback 用户回调接口
     * */
    public void startPay(String requestJson, String responseJson, HashMap parmsMap, PayCallback callback) {
        this.payCallback = callback;
        // TN信息
        this.orderInfo = (String) parmsMap.get("tn");
        Log.i("TenPay","orderInfo="+orderInfo);
        // 代理activity
        ProxyActivity.launch(context, new UnionPayListener(this));
    }
}
