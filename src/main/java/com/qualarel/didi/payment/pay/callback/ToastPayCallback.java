/*
 * Wraps a pay callback to show a short toast on SMS order-creation failures and loading failures,
 * then forwards each non-null failure to the delegate. Success and order-ready calls pass straight
 * through the base class.
 */
package com.qualarel.didi.payment.pay.callback;

import android.content.Context;
import android.widget.Toast;

import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.contract.PayStatus;
import com.qualarel.didi.payment.pay.util.JsonUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ToastPayCallback extends ForwardingPayCallback {
    private WeakReference contextRef;
    public ToastPayCallback(Context context, PayCallback delegate) {
        super(delegate);
        contextRef = new WeakReference(context);
    }

    @Override
    public void onFailure(PayStatus resultCode, PayModel payType, String data, String desc) {
        // A null status is dropped here and never reaches the delegate, unlike in the base class.
        if(resultCode == null)
            return;
        switch (resultCode){
            case STATUS_SMS_CREATE_ORDER_FAILED:
                showOrderError(desc);
                break;
            case STATUS_LOADING_FAILED:
                // The context is held weakly, so no toast is shown once it has been collected, but
                // the failure is still forwarded.
                Context context = (Context) contextRef.get();
                if (context != null)
                    Toast.makeText(context, "连接失败，请重试", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
       super.onFailure(resultCode,payType,data,desc);
    }



    /**
     * Starts from the generic order-failure text and switches to the SMS-limit text only when desc
     * parses as JSON whose result.flag reads "101". Any exception while reading it keeps the
     * generic text. For example, {"result":{"flag":"101"}} gives the limit text.
     */
    private void showOrderError(String desc){
        String message = "创建订单失败！";
        try {
            JSONObject ret = new JSONObject(desc);
            String result = JsonUtil.getJsonValueByPath(ret, "result.flag").toString();
            if("101".equals(result)){
                message = "短信支付渠道达到限制,请采用其他的支付方式。";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Context context = (Context) contextRef.get();
        if (context != null)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
