/*
 * Runs on the UI thread when an image upload fails: it closes the loading dialog and shows the
 * network_timeout string, the same text the timeout case uses.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

class ShowFailedToast implements Runnable {

    final ImageUploadCallback parent;

    ShowFailedToast(ImageUploadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.evaluate.loadingDialog.dismiss();
        TipsToast.showTips(parent.evaluate, parent.evaluate.getResources().getString(R.string.network_timeout), 0);

    }
}
