/*
 * Entry points that start a payment. They check the goods parameters, merge them with basic info
 * through PayConfig, then hand off to a callback wrapper, a payment window or SMS billing. pay and
 * paySms also require complete basic info and throw IllegalArgumentException without it;
 * payDirectly skips that check.
 */
package com.qualarel.didi.payment.pay.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.callback.ActivityPayCallback;
import com.qualarel.didi.payment.pay.callback.ToastPayCallback;
import com.qualarel.didi.payment.pay.contract.PayCallback;

import java.util.HashMap;
import java.util.List;

public class DiDiPayUtil {

    /**
     * 毫秒
     */
    private static final long MIN_INTERVAL = 3000L;
    /**
     * Start time of the last accepted SMS payment, shared by all callers; the starting value 0
     * lets the first call through.
     */
    private static long smsPayTimestamp = 0;

    public static void pay(Activity context,
                           HashMap parameters,
                           PayCallback payCallback) {
        if (JsonUtil.checkGoodsParams(context, parameters)) {
            PayConfig.checkBasicInfo();
            PayConfig.initParameters(parameters);
            new ToastPayCallback(context, payCallback);
        }
    }

    public static void payDirectly(Context context, HashMap parameters, PayModel model, PayCallback callback) {
        if (JsonUtil.checkGoodsParams(context, parameters)) {
            HashMap payParameters = PayConfig.initParameters(parameters);

            // Only these three payType cases act; any other value leaves the switch without doing
            // anything.
            switch (model.payType) {
                case WEB:
                    if (!TextUtils.isEmpty(model.payUrl)) {
                        new PayWindowOpener().openWebWindow(context, model.payUrl);
                    } else {
                        JsonUtil.createOrder(context, model.pmode, payParameters, callback);
                    }
                    break;
                case SDK:
                    new PayWindowOpener().openSdkWindow(context, model.pmode, payParameters, callback);
                    break;
                case SMS:
                    JsonUtil.startPay(context, payParameters, callback);
                    break;
            }
        }
    }

    public static List<PayModel> getPayModels(Context context) {
        return ByPayApi.getPayModels(context);
    }

    public static void paySms(Activity activity, HashMap parameters, PayCallback callback) {
        if (JsonUtil.checkGoodsParams(activity, parameters)) {
            PayConfig.checkBasicInfo();
            parameters = PayConfig.initParameters(parameters);
            if (PayConfig.isPaidMoneyMatched(activity)) {
                long now = System.currentTimeMillis();
                long delta = now - smsPayTimestamp;
                // A call within 3000 ms of the last accepted one is dropped with no callback, e.g.
                // accepted at 10000, ignored at 12000, accepted again at 13000.
                if (delta >= MIN_INTERVAL) {
                    smsPayTimestamp = now;
                    ActivityPayCallback activityCallback = new ActivityPayCallback(activity, callback);
                    JsonUtil.startPay(activity, parameters, new PayCallbackAdapter(activityCallback));
                }
            } else {
                // The general flow gets the already merged map; putting the same basic info into
                // it again changes nothing.
                pay(activity, parameters, callback);// 不支持短代支付
            }
        }
    }
}
