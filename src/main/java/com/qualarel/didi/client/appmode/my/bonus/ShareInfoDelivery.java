/*
 * Runnable that passes the InfoBean built from a successful share-info response to the callback's
 * onResult. ShareInfoResponseHandler posts it to the UI thread.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.appmode.my._beans.InfoBean;

class ShareInfoDelivery implements Runnable {


    final ShareInfoResponseHandler parent;

    final InfoBean share;

    ShareInfoDelivery(ShareInfoResponseHandler parent, InfoBean share) {
        this.parent = parent;
        this.share = share;
    }

    @Override
    public void run() {
        parent.callback.onResult(share);
    }
}
