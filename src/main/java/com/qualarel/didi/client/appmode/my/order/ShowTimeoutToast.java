/*
 * Runs on the UI thread when an image upload times out. It closes the loading dialog each time but
 * shows the timeout toast only once.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

class ShowTimeoutToast implements Runnable {

    final ImageUploadCallback parent;

    ShowTimeoutToast(ImageUploadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.evaluate.loadingDialog.dismiss();
        // extraIndexB is reset by SubmitTask, so the toast appears once per submission even when
        // several uploads time out.
        if (parent.evaluate.extraIndexB == 0) {
            TipsToast.showTips(parent.evaluate, parent.evaluate.getResources().getString(R.string.network_timeout), 0);
            parent.evaluate.extraIndexB++;
        }
    }
}
