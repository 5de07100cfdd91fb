/*
 * Starts a background GET through RequestTask.
 */
package com.qualarel.didi.payment.pay.util;

import android.content.Context;

import com.qualarel.didi.payment.pay.contract.ErrorCallback;

import java.util.HashMap;

public class RequestUtil {
    private static boolean verbose = true;
    private static int attempts = 0;

    public static void send(Context context, String smsUrl, HashMap parameter, ErrorCallback resultCallback, boolean showProgress) {
        // A null map sends nothing, and the callback is never called.
        if (parameter != null) {
            Logger.debug("BRequestUtil", smsUrl + "");
            HashMap reqs = JsonUtil.copyMap(parameter);
            new RequestTask(showProgress, context, smsUrl, reqs, resultCallback).execute(new Object());
        }
    }
}
