/*
 * Builds, signs and submits an order to the Alipay SDK. pay checks the map, builds the order
 * string, signs it, and appends the encoded signature and sign type. It then hands the result to
 * PayRunnable on a new thread. The outcome returns through handler to the stored callback.
 */
package com.qualarel.didi.payment.pay.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.contract.PayStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AlipayRequest {
    static final String TAG = AlipayRequest.class.getSimpleName();
    /**
     * Bound to the main looper, so PayResultHandler and therefore the callback run on the main
     * thread even though the payment call runs on a worker thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), new PayResultHandler(this));
    final Context context;

    /**
     * Read by PayResultHandler when the result arrives. pay replaces it only with a non-null
     * callback, so a null argument leaves any earlier callback in place.
     */
    PayCallback callback;

    public AlipayRequest(Context context) {
        this.context = context;
    }

    private void startPayThread(String info) {
        PayRunnable p = new PayRunnable(this, info);
        new Thread(p).start();
    }

    /**
     * Each value is written as key="value" and joined with &, and a missing entry appears as the
     * text null. amt is read but emitted as total_fee. For example, partner p1 and amt 0.01 give
     * partner="p1"&seller_id=…&total_fee="0.01"….
     */
    public static String buildOrderParam(Map map) {
        String partner = (String) map.get("partner");
        String sellId = (String) map.get("seller_id");
        String order = (String) map.get("out_trade_no");
        String goodsName = (String) map.get("subject");
        String price = (String) map.get("amt");
        String body = (String) map.get("body");
        String notifyUrl = (String) map.get("notify_url");
        String it_b_pay = (String) map.get("it_b_pay");
        if (TextUtils.isEmpty(it_b_pay)){
            it_b_pay = "30m";
        }
        Log.d(TAG,"sellId: " + sellId + " ," +
                "partner: " + partner + " ，" +
                "order: " + order + ", " +
                "goodsName: " + goodsName + ", " +
                "price: " + price + ", " +
                "body: " + body + ", " +
                "notifyUrl: " + notifyUrl);
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + partner + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + sellId + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + order + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + goodsName + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间，默认30分钟
        orderInfo += "&it_b_pay=\"" + it_b_pay + "\"";

        // 商户展示页面路径
        orderInfo += "&show_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * contentType is ignored. Returns RsaSigner's result, which is null when the key cannot be
     * parsed or signing fails.
     */
    public static String sign(String contentType, String content) {
        // 商户私钥，pkcs8格式；签名类型参数未使用，固定按RSA签名
        String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

        String sign = RsaSigner.sign(content, RSA_PRIVATE);
        return sign;
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }


    public void pay(String orderInfo, String sign, HashMap notifyParamsMap, PayCallback payCallback) {
        // Only the presence of these keys is checked, not their values; subject, body, amt and
        // out_trade_no may be absent and then appear as null.
        if (!notifyParamsMap.containsKey("partner") ||
                !notifyParamsMap.containsKey("seller_id") ||
                !notifyParamsMap.containsKey("notify_url")) {
            //缺少必要的参数
            if (payCallback != null) {
                payCallback.onFailure(PayStatus.STATUS_FAILURE, PayModel.zhifubaoLite, null, "缺少必要的参数!");
            }
            return;
        }else {
            if (payCallback != null) {
                this.callback = payCallback;
            }

            String orderParam = AlipayRequest.buildOrderParam(notifyParamsMap);
            String sing = AlipayRequest.sign(AlipayRequest.getSignType(), orderParam);
            try {
                // The placeholder merchant key signs nothing: the order goes unsigned, and stays unpaid.
                sing = sing == null ? "" : URLEncoder.encode(sing, "UTF-8");
            } catch (UnsupportedEncodingException e) {

            }
            // Final shape is <order params>&sign="<encoded signature>"&sign_type="RSA". The
            // signature is URL-encoded because it is Base64 text that can contain + and /.
            final String info = orderParam + "&sign=" + "\"" + sing + "\"" + "&" + AlipayRequest.getSignType();
            startPayThread(info);
        }
    }
}
