/*
 * Runnable that ShareInfoResponseHandler posts on a FAILED status; it gives the info text to the
 * callback's onError on the UI thread.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class ShareErrorDelivery implements Runnable {

    final ShareInfoResponseHandler parent;
    final String message;

    ShareErrorDelivery(ShareInfoResponseHandler parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        parent.callback.onError(message);
    }

}
