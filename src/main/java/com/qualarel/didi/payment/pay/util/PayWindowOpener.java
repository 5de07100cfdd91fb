/*
 * Opens payment windows after a network check: SDK payments go to PayDispatcher, while the web
 * path only logs the url and checks the network.
 */
package com.qualarel.didi.payment.pay.util;

import android.content.Context;
import android.widget.Toast;

import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.dispatch.PayDispatcher;

import java.util.HashMap;

public class PayWindowOpener {


    /**
     * 打开SDK支付窗口
     */
    public void openSdkWindow(Context context, String pmode, HashMap request, PayCallback payCallback) {
        Logger.debug("openSdkWindow -- ", " " + pmode);
        // 检测网络
        if (checkNetwork(context)) {
            new PayDispatcher(context).dispatch(pmode, request, payCallback);
        }
    }

    /**
     * When offline, shows a long toast with text from the nonetwork preference, or a built-in
     * message if that is empty, and returns false.
     */
    private boolean checkNetwork(Context context) {
        if (!JsonUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, PayConfig.getOrNoNetworkMessage(context, "nonetwork"), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 打开网页支付页面：目前只记录日志并检测网络
     */
    public void openWebWindow(Context context, String verifyUrl) {

        Logger.debug("openWebWindow  -- 1", verifyUrl);
        if (!checkNetwork(context)) {
            return;
        }
    }

}
