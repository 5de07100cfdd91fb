/*
 * Wraps a pay callback so that a cancel, an SMS order-creation failure or a loading failure starts
 * the payment again with the stored parameters. Every other result goes to the wrapped callback.
 */
package com.qualarel.didi.payment.pay.callback;

import android.app.Activity;

import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.contract.PayStatus;
import com.qualarel.didi.payment.pay.util.DiDiPayUtil;
import com.qualarel.didi.payment.pay.util.PayConfig;

import java.lang.ref.WeakReference;

/**
 * 取消、创建订单失败或加载失败时重新发起支付，其余结果交给原回调
 */
public class ActivityPayCallback extends ForwardingPayCallback{
    /**
     * Held weakly so that a pending callback does not keep the activity alive, which means get()
     * may return null.
     */
    private WeakReference activityRef;

    public ActivityPayCallback(Activity activity, PayCallback delegate) {
       super(delegate);
        activityRef = new WeakReference(activity);
    }

    @Override
    public void onFailure(PayStatus resultCode, PayModel payType, String data, String desc) {
        // Switching on a null enum throws NullPointerException, so a null status is forwarded
        // directly.
        if (resultCode != null) {
            switch (resultCode) {
                case STATUS_CANCEL:
                case STATUS_SMS_CREATE_ORDER_FAILED:
                case STATUS_LOADING_FAILED:
                    try {
                        // Retries with PayConfig's saved parameters and hands over the wrapped
                        // delegate rather than this wrapper. Any exception thrown here reports the
                        // original failure instead.
                        DiDiPayUtil.pay((Activity) activityRef.get(), PayConfig.getParameters(), getDelegate());
                    } catch (Exception e) {
                        e.printStackTrace();
                        super.onFailure(resultCode, payType, data, desc);
                    }
                    break;
                default:
                    super.onFailure(resultCode, payType, data, desc);
                    break;
            }
        } else {
            super.onFailure(resultCode, payType, data, desc);
        }
    }
}
