/*
 * Bridges a list request to the BounsDetails activity: the result goes to
 * BounsDetailsListShowRunnable and an error to BounsDetailsListToastRunnable, both posted with
 * runOnUiThread so views are touched only on the main thread; the runnables reach the activity
 * through this object's details field.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.appmode.my._beans.ItemListBean;
import com.qualarel.didi.client.common.listener.EmptyCallback;
import com.qualarel.didi.client.common.logging.Logger;

class BounsDetailsListCallback extends EmptyCallback {

    final BounsDetails details;

    BounsDetailsListCallback(BounsDetails details) {
        this.details = details;
    }

    @Override
    public void onResult(Object o) {
        showDetails((ItemListBean) o);
    }

    public void showDetails(ItemListBean bean) {
        details.runOnUiThread(new BounsDetailsListShowRunnable(this, bean));
    }

    @Override
    public void onError(String error) {
        details.runOnUiThread(new BounsDetailsListToastRunnable(this, error));
    }

    @Override
    public void onWarning(String warning) {
        // Warnings are only logged; no reconnect is attempted here.
        Logger.logDebug("tag", "requestReconnect");
    }

    @Override
    public void onInfo(String info) {

    }
}
