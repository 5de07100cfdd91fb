/*
 * Runnable that HeroListResponseHandler posts to the UI thread on a FAILED status, so the server's
 * info text reaches the callback's onError there.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class ErrorMessageDelivery implements Runnable {

    final HeroListResponseHandler parent;

    final String message;

    ErrorMessageDelivery(HeroListResponseHandler parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        parent.callback.onError(message);
    }
}
