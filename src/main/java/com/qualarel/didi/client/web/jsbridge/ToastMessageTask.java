/*
 * Shows message through ToastUtil in the LOAD_NOIMG style, using the context passed in rather than
 * the owner's.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.content.Context;

import com.qualarel.didi.client.common.views.ToastUtil;

class ToastMessageTask implements Runnable {
    final WebJsInterface owner;
    final Context context;
    final String message;

    ToastMessageTask(WebJsInterface owner, Context context, String message) {
        this.owner = owner;
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        // Prefixing "" turns a null message into the text null instead of passing null on.
        ToastUtil.show(context, "" + message, 0, ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}
