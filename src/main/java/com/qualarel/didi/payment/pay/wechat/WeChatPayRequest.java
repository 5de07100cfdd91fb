/*
 * Sends a WeChat Pay request built from the server's order parameters and learns the outcome by
 * broadcast. The constructor registers a WeChatPayReceiver for the finish-pay and app-id actions.
 * pay checks the required keys, keeps the callback, then builds a signed PayReq and sends it
 * through the WeChat API. The receiver later reads payCallback, appId, context and
 * payResultReceiver from this object.
 */
package com.qualarel.didi.payment.pay.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.contract.PayStatus;
import com.qualarel.didi.payment.pay.util.JsonUtil;
import com.qualarel.didi.payment.pay.util.Logger;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 微信支付调用支付请求： 方法：broadcast 当用户支付结束后注册的广播将返回支付情况。
 */
public class WeChatPayRequest {

    /**
     * Both action names are prefixed with this class's full name.
     */
    public static final String ACTION_FINISH_PAY = WeChatPayRequest.class.getName() + ".ACTION_WECHAT_FINISH_PAY";
    public static final String ACTION_GET_APPID = WeChatPayRequest.class.getName() + ".ACTION_WECHAT_GET_APPID";

    /** 支付回调 */
    PayCallback payCallback;
    String appId;

    Context context;

    public WeChatPayRequest(Context context) {
        this.context = context;
        // With a null context no receiver is registered.
        if(context != null){
            IntentFilter filter = new IntentFilter(ACTION_FINISH_PAY);
            filter.addAction(ACTION_GET_APPID);
            context.registerReceiver(payResultReceiver, filter);
        }
    }

    /**
     * Instance field initializers run before the constructor body, so this receiver already exists
     * when the constructor registers it.
     */
    BroadcastReceiver payResultReceiver = new WeChatPayReceiver(WeChatPayRequest.this);


    /**
     * @param callback 支付回调接口
     * */
    public void pay(String requestJson, String responseJson, HashMap parmsMap, PayCallback callback) {
        // Only the presence of the appid, mch_id and prepay_id keys is checked, not their values.
        // A missing key fails at once with STATUS_FAILURE.
        if (!parmsMap.containsKey("appid") || !parmsMap.containsKey("mch_id") || !parmsMap.containsKey("prepay_id")) {
            if (callback != null) {
                callback.onFailure(PayStatus.STATUS_FAILURE, PayModel.weixin, null, "缺少必要的参数!");
            }
            return;
        }
        // A null callback keeps whatever callback this object already held, and the receiver
        // reports to that.
        if (callback != null) {
            payCallback = callback;
        }
        try {
            // The optional "order" entry travels back in the request's extData.
            String orderId = (String) parmsMap.get("order");
            sendPayRequest(orderId, parmsMap, callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(PayStatus.STATUS_FAILURE, PayModel.weixin, null, e.getMessage());
        }

    }



    private void sendPayRequest(String orderId, HashMap parmsMap, PayCallback callback) {
        com.tencent.mm.opensdk.modelpay.PayReq req = buildPayRequest(orderId, parmsMap);
        logRequest(req);
        com.tencent.mm.opensdk.openapi.IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        api.sendReq(req);
    }

    private com.tencent.mm.opensdk.modelpay.PayReq buildPayRequest(String orderId, HashMap parmsMap) {
        com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
        // Stored on this object so the receiver can answer app-id queries with it.
        appId = (String) parmsMap.get("appid");
        req.appId = appId;
        req.partnerId = (String) parmsMap.get("mch_id");
        req.prepayId = (String) parmsMap.get("prepay_id");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = generateNonce();
        req.timeStamp = String.valueOf(generateTimestamp());

        // The signature covers these six fields in ascending name order.
        List signParams = new LinkedList();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        String key = (String) parmsMap.get("key");
        // A missing or empty key falls back to a fixed built-in string.
        key = !TextUtils.isEmpty(key) ? key : "YOUR_WECHAT_PAY_KEY";
        req.sign = signParams(signParams, key);
        req.extData = orderId;
        return req;
    }

    void logRequest(com.tencent.mm.opensdk.modelpay.PayReq req) {
        StringBuilder sb = new StringBuilder();
        sb.append("{").append("appid: " + req.appId + ",\n").append("partnerId: " + req.partnerId + ",\n").append("prepayId: " + req.prepayId + ",\n")
                .append("nonceStr: " + req.nonceStr + ",\n").append("timeStamp: " + req.timeStamp + ",\n").append("packageValue: " + req.packageValue + ",\n")
                .append("sign: " + req.sign).append("}");
        Logger.info("WeChatPay", "request: " + sb);
    }

    /**
     * Joins the pairs as name=value&, appends key=<key>, and returns JsonUtil's MD5 digest of the
     * result. For example, appid=a and noncestr=n with key k give appid=a&noncestr=n&key=k.
     */
    private String signParams(List params, String key) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            buffer.append(((NameValuePair) params.get(i)).getName());
            buffer.append('=');
            buffer.append(((NameValuePair) params.get(i)).getValue());
            buffer.append('&');
        }

        buffer.append("key=");
        // Marks where the key begins so the log line prints everything before it and masks the
        // key.
        int keyStart = buffer.length();
        buffer.append(key);

        // 日志中隐藏签名密钥
        Logger.info("WeChatPay", "NameValuePair: " + buffer.substring(0, keyStart) + "***");
        String appSign = JsonUtil.digest("MD5", buffer.toString());
        Logger.info("WeChatPay", "appSign: " + appSign);
        return appSign;
    }

    private String generateNonce() {
        Random random = new Random();
        // MD5 digest of a random int from 0 to 9999.
        return JsonUtil.digest("MD5", String.valueOf(random.nextInt(10000)));
    }

    private long generateTimestamp() {
        // Seconds since the epoch, from which the timestamp string is made.
        return System.currentTimeMillis() / 1000L;
    }

}
