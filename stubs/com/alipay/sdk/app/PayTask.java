// Stand-in for com.alipay.sdk.app.PayTask (Alipay payment: answers unpaid (user cancelled, 6001) unless a test sets result), written from this app's calls only.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static String result = "resultStatus={6001};memo={};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return result;
    }
}
