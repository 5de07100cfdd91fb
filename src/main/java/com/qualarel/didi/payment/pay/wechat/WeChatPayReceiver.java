/*
 * Handles the two broadcasts registered by a WeChatPayRequest. A finish-pay broadcast has its
 * error code turned into a success or failure call on the request's callback, after which the
 * receiver unregisters itself. An app-id query is answered by broadcasting the request's stored
 * app id to the action named in the query.
 */
package com.qualarel.didi.payment.pay.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.contract.PayStatus;
import com.qualarel.didi.payment.pay.util.Logger;

class WeChatPayReceiver extends BroadcastReceiver {

    final WeChatPayRequest request;

    WeChatPayReceiver(WeChatPayRequest request) {
        this.request = request;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("WeChatPay", "broadcast intent: " + intent);
        String action = intent.getAction();
        if (WeChatPayRequest.ACTION_FINISH_PAY.equals(action)) {
            try {
                handlePayResult(intent);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Unregistering in finally ends this receiver after a finish-pay broadcast even if
                // result handling throws. App-id queries leave it registered.
                request.context.unregisterReceiver(request.payResultReceiver);
            }
            return;
        }
        if (WeChatPayRequest.ACTION_GET_APPID.equals(action)) {
            replyAppId(context, intent);
        }
    }

    private void replyAppId(Context context, Intent intent) {
        String receiveAppidAction = intent.getStringExtra("receiveAppidAction");
        if (receiveAppidAction != null) {
            Intent newIntent = new Intent(receiveAppidAction);
            newIntent.putExtra("appid", request.appId);
            context.sendBroadcast(newIntent);
        }
    }

    private void handlePayResult(Intent intent) {
        Logger.info("WeChatPay", "mPayCallBack: " + (request.payCallback == null));
        if (request.payCallback != null) {
            // A broadcast without a code defaults to -2 and so gets the cancel text.
            int errorCode = intent.getIntExtra("payErrorCode", -2);
            String errorMsg = intent.getStringExtra("payErrorMsg");
            switch (errorCode) {
                case 0:
                    request.payCallback.onSuccess(PayStatus.STATUS_SUCCESS, PayModel.weixin, null, errorMsg);

                    break;

                default:
                    // Every nonzero code ends in STATUS_FAILURE, and only the text differs. -2
                    // gives the cancel text, -5 the unsupported-version text, and any other code
                    // the generic failure text, which is placed with the code in a JSON-like desc.
                    // For example, code -1 yields errCode '-1' with the generic text.
                    String errorStr = "很遗憾，支付失败。";
                    if (errorCode == -2) {
                        errorStr = "您取消支付。";
                    } else if (errorCode == -5) {
                        errorStr = "您的微信版本不支持该支付功能。";
                    }
                    String errorMessage = String.format("{'errCode': '%s', 'errStr:':'%s'}", errorCode, errorStr);
                    request.payCallback.onFailure(PayStatus.STATUS_FAILURE, PayModel.weixin, null, errorMessage);
                    break;
            }
        }
    }

}
