package com.qualarel.didi.client.appmode.sendgift.callback;

import com.qualarel.didi.client.common.listener.EmptyCallback;

public class GiftCallback extends EmptyCallback {

    /**
     * An empty hook, so nothing runs on finish unless it is overridden.
     */
    public void onFinish() {
    }

    /**
     * Called after every response has been handled.
     */
    public void onResponseHandled() {
    }
}
