/*
 * Routes a payment to a channel by a numeric type string: 4 goes to WeChat, 5 to Alipay and 6 to
 * UnionPay. Each channel's request class is built on the dispatcher's context and given the
 * parameter map and result callback. A type that does not parse as an int, or matches none of
 * these, shows a PayConfig toast and calls no callback. WeChat is first checked for an installed,
 * new enough app, and those failures go through the callback.
 */
package com.qualarel.didi.payment.pay.dispatch;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.alipay.AlipayRequest;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.contract.PayStatus;
import com.qualarel.didi.payment.pay.unionpay.UnionPayRequest;
import com.qualarel.didi.payment.pay.util.PayConfig;
import com.qualarel.didi.payment.pay.wechat.WeChatPayRequest;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class PayDispatcher {

    public static final String TAG = PayDispatcher.class.getSimpleName();
    private Context context;

    public PayDispatcher(Context context){
        this.context = context;
    }

    private void startAlipay(HashMap parms, PayCallback callback) {
        AlipayRequest requestor = new AlipayRequest(context);
        requestor.pay(null,null,parms,callback);
    }

    private void startUnionPay( HashMap parms,PayCallback callback) {
        UnionPayRequest requestor = new UnionPayRequest(context);
        requestor.startPay(null,null,parms,callback);
    }

    public void dispatch(String typeStr, HashMap parameters, PayCallback callback) {
        dispatchByType(typeStr, parameters, callback);
    }

    private void dispatchByType(String typeStr, HashMap parameters, PayCallback callback) {
        int type = 0;
        try {
            // Any parse failure, such as a null or "abc" value, ends the dispatch with a toast,
            // and the callback is never told.
            type = Integer.parseInt(typeStr);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, PayConfig.getOrParamError(context, "paramFormatError"), Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG, "type = " + type);
        switch (type) {
            case 4: // 微信支付
                startWeChat(parameters, callback);
                break;
            case 5: // 支付宝
                startAlipay(parameters, callback);
                break;
            case 6: // 银联支付
                startUnionPay(parameters, callback);
                break;
            default:
                // An integer that parses but is not 4, 5 or 6, for example 7, also only toasts and
                // leaves the callback uncalled.
                Toast.makeText(context, PayConfig.getOrChannelError(context, "paymentchannelError"), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void startWeChat(HashMap parms, PayCallback callback) {
        com.tencent.mm.opensdk.openapi.IWXAPI api = WXAPIFactory.createWXAPI(context, "");
        Log.i("WeChatRequestor","context package name: "+context.getPackageName());
        // Both pre-checks report STATUS_FAILURE and return before a WeChatPayRequest exists, so no
        // broadcast receiver is registered for them.
        if(!api.isWXAppInstalled()){
            callback.onFailure(PayStatus.STATUS_FAILURE,PayModel.weixin,null,"您尚未安装微信,无法使用该支付功能。");
            return;
        }
        // Compares the installed app's supported API level with the SDK's minimum level for
        // payment.
        if(api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT){
            callback.onFailure(PayStatus.STATUS_FAILURE,PayModel.weixin,null,"您的微信版本不支持该支付功能。");
            return;
        }
        WeChatPayRequest requestor = new WeChatPayRequest(context);
        requestor.pay(null,null,parms,callback);

    }
}
