/*
 * Runs on the UI thread for a RECONNECT hero-list status. It hides the loading indicator, resends
 * through sendGiftWithView with the original callback, params and view, and then passes the info
 * text to onWarning.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class ReconnectMessageDelivery implements Runnable {
    final HeroListResponseHandler parent;

    final String message;

    ReconnectMessageDelivery(HeroListResponseHandler parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        parent.controller.request.hideLoading();
        parent.controller.sendGiftWithView(parent.callback, parent.params, parent.view);
        parent.callback.onWarning(message);
    }

}
