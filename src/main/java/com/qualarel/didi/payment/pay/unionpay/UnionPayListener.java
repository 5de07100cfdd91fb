/*
 * Drives a UnionPay payment from inside a proxy activity. On creation it starts the UnionPay
 * plugin with its request's order number. On the activity result it closes the proxy and maps the
 * returned pay_result extra onto the request's callback, and its other lifecycle hooks do nothing.
 * It reads the request's callback and orderInfo fields, which startPay sets before launching the
 * proxy.
 */
package com.qualarel.didi.payment.pay.unionpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.ProxyActivity;
import com.qualarel.didi.payment.pay.contract.PayStatus;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付代理Activity的监听
 */
class UnionPayListener implements ProxyActivity.LifecycleListener {

    UnionPayListener(UnionPayRequest request) {
        this.request = request;
    }

    final UnionPayRequest request;

    @Override
    public void onCreate(ProxyActivity activity, Bundle savedInstanceState) {
        Log.i("TenPay","-----onCreate=");
        // An empty or null order number fails at once with STATUS_FAILURE and closes the proxy
        // instead of opening the plugin.
        if (!TextUtils.isEmpty(request.orderInfo)) {
            UPPayAssistEx.startPayByJAR(activity, request.activityClass, request.scheme, request.extraInfo, request.orderInfo, "00");
        } else {
            request.payCallback.onFailure(PayStatus.STATUS_FAILURE, PayModel.unionpay, null, "order id is empty !");
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onStart(ProxyActivity activity) {

    }

    @Override
    public void onResume(ProxyActivity activity) {

    }

    @Override
    public void onPause(ProxyActivity activity) {

    }

    @Override
    public void onStop(ProxyActivity activity) {

    }

    @Override
    public void onFinish(ProxyActivity activity) {

    }

    @Override
    public void onResult(ProxyActivity activity, int requestCode, int resultCode, Intent data) {
        Log.i("TenPay","-----onActivityResult=");
        // The proxy is closed before any callback, whatever the outcome.
        if (activity != null) {
            activity.finish();
        }
        // A result with no intent is reported as a cancel.
        if (data == null) {
            request.payCallback.onFailure(PayStatus.STATUS_CANCEL, PayModel.unionpay, null, "TenPay cancel");
            return;
        }
        String str = data.getExtras().getString("pay_result");
        Log.i("TenPay","onActivityResult="+str);
        // Matching ignores case, so "SUCCESS" counts as success. An empty value or "fail" is a
        // failure and "cancel" is a cancel, while any other value calls no callback.
        if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("success")) {
            request.payCallback.onSuccess(PayStatus.STATUS_SUCCESS, PayModel.unionpay, null, "pay success");
        } else if (TextUtils.isEmpty(str) || str.equalsIgnoreCase("fail")) {
            request.payCallback.onFailure(PayStatus.STATUS_FAILURE, PayModel.unionpay, null, "TenPay failed");
        } else if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("cancel")) {
            request.payCallback.onFailure(PayStatus.STATUS_CANCEL, PayModel.unionpay, null, "TenPay cancel");
        }
    }
}
